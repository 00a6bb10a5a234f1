package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

/**
 * When the favorite is cancelled, sends message type 7, which clears is_favorite in the main list.
 */
class MainFavoriteCancelledNotifier implements MainStateListener {
    final DetailActivity activity;

    MainFavoriteCancelledNotifier(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStateChange(Handler messageHandler) {
        Message msg = messageHandler.obtainMessage();
        msg.obj = activity.fromSource;
        // contentId must parse as an int, otherwise this throws NumberFormatException.
        msg.arg1 = Integer.parseInt(activity.contentId);
        msg.arg2 = 7;
        messageHandler.sendMessage(msg);
    }

}
