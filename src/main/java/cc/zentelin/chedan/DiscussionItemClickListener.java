/*
 * Opens the screen for a tapped reply in MyDiscussionActivity's list, reading the item as Replys.
 * A reply whose content_type is "poll" opens QuarrelActivity with the content's image, title, id,
 * share URL, poll field and favourite flag. Every other reply opens DetailActivity with the
 * content id, the source tag "discussion" and the content image as the share image. Both paths
 * start the new screen with the same dialog enter and exit animation.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Replys;

class DiscussionItemClickListener implements AdapterView.OnItemClickListener {
    final MyDiscussionActivity activity;

    DiscussionItemClickListener(MyDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions whose item is null do nothing.
        if (parent.getItemAtPosition(position) != null) {
            Intent intent;
            Bundle bundle;
            // content_type must be non-null here, since equals is called on it.
            if (((Replys) parent.getItemAtPosition(position)).content_type.equals("poll")) {
                intent = new Intent(this.activity, QuarrelActivity.class);
                bundle = new Bundle();
                bundle.putString("ImageUrl", ((Replys) parent.getItemAtPosition(position)).content_image);
                bundle.putString("title", ((Replys) parent.getItemAtPosition(position)).content_title);
                bundle.putString("id", ((Replys) parent.getItemAtPosition(position)).content_id);
                bundle.putString("shareUrl", ((Replys) parent.getItemAtPosition(position)).content_share_url);
                // The poll screen receives content_is_poll under the key item_id.
                bundle.putString("item_id", ((Replys) parent.getItemAtPosition(position)).content_is_poll);
                // isCollected is true only when content_is_favourite is exactly "1"; null or any
                // other value gives false.
                bundle.putBoolean("isCollected", "1".equals(((Replys) parent.getItemAtPosition(position)).content_is_favourite));
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
                // Returning here keeps the DetailActivity path from also running after a poll
                // screen opens.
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
