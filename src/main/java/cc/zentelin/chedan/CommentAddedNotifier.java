/*
 * Posts code 3 for this content to the given handler (obj fromSource, arg1 contentId as int);
 * SearchMessageHandler, for one, adds one to reply_count on code 3.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

class CommentAddedNotifier implements OtherStateListener {
    final DetailActivity activity;

    CommentAddedNotifier(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStateChange(Handler messageHandler) {
        Message msg = messageHandler.obtainMessage();
        msg.obj = activity.fromSource;
        msg.arg1 = Integer.parseInt(activity.contentId);
        msg.arg2 = 3;
        messageHandler.sendMessage(msg);
    }

}
