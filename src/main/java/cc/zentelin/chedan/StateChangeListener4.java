package cc.zentelin.chedan;

import android.os.Handler;

/**
 * Callback that is given a Handler to post a state change to.
 */
public interface StateChangeListener4 {
    void onStateChange(Handler handler);
}
