/*
 * Opens the screen for a tapped reply on OtherActivity, reading the item as Replys. A reply whose
 * content_type is "poll" opens QuarrelActivity with the content's image, title, id, share URL,
 * poll field and favourite flag. Any other reply opens DetailActivity with the content id, the
 * source tag "otherActivityDiscuss" and the content image for sharing. Both paths use the same
 * dialog enter and exit animations.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Replys;

class OtherItemClickListener implements AdapterView.OnItemClickListener {
    final OtherActivity activity;

    OtherItemClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A null item at the tapped position does nothing.
        if (parent.getItemAtPosition(position) != null) {
            Intent intent;
            Bundle bundle;
            // content_type must be non-null, because equals is called on it directly.
            if (((Replys) parent.getItemAtPosition(position)).content_type.equals("poll")) {
                intent = new Intent(this.activity, QuarrelActivity.class);
                bundle = new Bundle();
                bundle.putString("ImageUrl", ((Replys) parent.getItemAtPosition(position)).content_image);
                bundle.putString("title", ((Replys) parent.getItemAtPosition(position)).content_title);
                bundle.putString("id", ((Replys) parent.getItemAtPosition(position)).content_id);
                bundle.putString("shareUrl", ((Replys) parent.getItemAtPosition(position)).content_share_url);
                // content_is_poll reaches the poll screen under the key item_id.
                bundle.putString("item_id", ((Replys) parent.getItemAtPosition(position)).content_is_poll);
                // isCollected is true only when content_is_favourite equals "1".
                bundle.putBoolean("isCollected", "1".equals(((Replys) parent.getItemAtPosition(position)).content_is_favourite));
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                // Returns so a poll tap does not also open DetailActivity.
                return;
            }
            intent = new Intent(this.activity, DetailActivity.class);
            bundle = new Bundle();
            bundle.putString("content_id", ((Replys) parent.getItemAtPosition(position)).content_id);
            bundle.putString("from", "otherActivityDiscuss");
            bundle.putString("shareImageUrl", ((Replys) parent.getItemAtPosition(position)).content_image);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        }
    }
}
