/*
 * As a CollectionStateListener, posts code 7 with fromSource in obj and the integer contentId in
 * arg1; SearchMessageHandler, for one, sets that item's is_favorite to "0".
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

class FavoriteCancelledNotifier implements CollectionStateListener {
    final DetailActivity activity;

    FavoriteCancelledNotifier(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStateChange(Handler messageHandler) {
        Message msg = messageHandler.obtainMessage();
        msg.obj = activity.fromSource;
        msg.arg1 = Integer.parseInt(activity.contentId);
        msg.arg2 = 7;
        messageHandler.sendMessage(msg);
    }

}
