/*
 * Posts code 4 for this content to the given handler, with fromSource in obj and contentId parsed
 * as an int in arg1; SearchMessageHandler, for one, maps code 4 to is_favorite "1".
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

class CollectAddedNotifier implements GroupDetailStateListener {
    final DetailActivity activity;

    CollectAddedNotifier(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStateChange(Handler messageHandler) {
        Message msg = messageHandler.obtainMessage();
        msg.obj = activity.fromSource;
        msg.arg1 = Integer.parseInt(activity.contentId);
        msg.arg2 = 4;
        messageHandler.sendMessage(msg);
    }

}
