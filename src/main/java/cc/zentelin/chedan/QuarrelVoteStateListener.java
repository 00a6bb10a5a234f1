/*
 * Posts a vote message to the given handler: arg1 holds the activity's content id, arg2 the code
 * 8, what the voted item id, and obj a fixed tag string.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

class QuarrelVoteStateListener implements MainStateListener {
    final QuarrelJsBridge bridge;
    private final String itemId;

    QuarrelVoteStateListener(QuarrelJsBridge bridge, String itemId) {
        this.bridge = bridge;
        this.itemId = itemId;
    }

    @Override
    public void onStateChange(Handler handler) {
        Message msg = handler.obtainMessage();
        msg.obj = "MainActivitychoiceness";
        msg.arg1 = Integer.parseInt(this.bridge.activity.contentId);
        msg.arg2 = 8;
        // Both ids go through Integer.parseInt, so a non-numeric id throws before anything is
        // sent.
        msg.what = Integer.parseInt(this.itemId);
        handler.sendMessage(msg);
    }
}
