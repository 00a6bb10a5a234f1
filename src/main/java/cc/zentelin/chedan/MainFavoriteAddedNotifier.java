/*
 * Posts one message to the given handler with the activity's fromSource in obj, its contentId
 * parsed to an int in arg1, and the code 4 in arg2; a non-numeric contentId throws before sending.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

class MainFavoriteAddedNotifier implements MainStateListener {
    final DetailActivity activity;

    MainFavoriteAddedNotifier(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChange(Handler handler) {
        Message msg = handler.obtainMessage();
        msg.obj = this.activity.fromSource;
        msg.arg1 = Integer.parseInt(this.activity.contentId);
        msg.arg2 = 4;
        handler.sendMessage(msg);
    }
}
