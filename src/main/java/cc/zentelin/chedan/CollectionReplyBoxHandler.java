/*
 * Shows or hides MyCollectionActivity's reply box on the main-thread handler, reacting only to
 * messages whose what is 1.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint({"HandlerLeak"})
class CollectionReplyBoxHandler extends Handler {
    final MyCollectionActivity activity;

    CollectionReplyBoxHandler(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An arg1 of 1 hides the box; any other value focuses the comment input and shows
                // the box.
                if (msg.arg1 == 1) {
                    this.activity.replyBox.setVisibility(View.GONE);
                } else {
                    // While restarted is set, one show request is swallowed and the flag cleared,
                    // so the next request shows the box.
                    if (!this.activity.restarted) {
                        this.activity.commentInput.requestFocus();
                        this.activity.replyBox.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.restarted = false;
                    }
                }
            default:
        }
        super.handleMessage(msg);
    }
}
