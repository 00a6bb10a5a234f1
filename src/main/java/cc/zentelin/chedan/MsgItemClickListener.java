/*
 * Opens the screen for a tapped reply in MyMsgActivity's list, reading the item as Replys. Poll
 * replies open QuarrelActivity with the content's image, title, id, share URL, poll field and
 * favourite flag. Any other reply opens DetailActivity with the content id, the source tag
 * "discussion" and the content image for sharing. Both paths start the new screen with the dialog
 * enter and exit animations.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Replys;

class MsgItemClickListener implements AdapterView.OnItemClickListener {
    final MyMsgActivity activity;

    MsgItemClickListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A null item at the tapped position is ignored.
        if (parent.getItemAtPosition(position) != null) {
            Intent intent;
            Bundle bundle;
            // equals is called on content_type, so it must not be null for any listed reply.
            if (((Replys) parent.getItemAtPosition(position)).content_type.equals("poll")) {
                intent = new Intent(this.activity, QuarrelActivity.class);
                bundle = new Bundle();
                bundle.putString("ImageUrl", ((Replys) parent.getItemAtPosition(position)).content_image);
                bundle.putString("title", ((Replys) parent.getItemAtPosition(position)).content_title);
                bundle.putString("id", ((Replys) parent.getItemAtPosition(position)).content_id);
                bundle.putString("shareUrl", ((Replys) parent.getItemAtPosition(position)).content_share_url);
                // content_is_poll is passed to the poll screen under the key item_id.
                bundle.putString("item_id", ((Replys) parent.getItemAtPosition(position)).content_is_poll);
                // isCollected is true only for a content_is_favourite of exactly "1".
                bundle.putBoolean("isCollected", "1".equals(((Replys) parent.getItemAtPosition(position)).content_is_favourite));
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                // Stops here so a poll tap does not also open DetailActivity.
                return;
            }
            intent = new Intent(this.activity, DetailActivity.class);
            bundle = new Bundle();
            bundle.putString("content_id", ((Replys) parent.getItemAtPosition(position)).content_id);
            bundle.putString("from", "discussion");
            bundle.putString("shareImageUrl", ((Replys) parent.getItemAtPosition(position)).content_image);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        }
    }
}
