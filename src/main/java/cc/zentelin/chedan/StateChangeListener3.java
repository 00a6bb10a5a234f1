package cc.zentelin.chedan;

import android.os.Handler;

/**
 * Callback interface that passes along a Handler when some state changes.
 */
public interface StateChangeListener3 {
    void onStateChange(Handler handler);
}
