package cc.zentelin.chedan;

import android.os.Handler;

/**
 * Callback that MainActivity.changeState hands its MainMessageHandler to, so another screen can
 * post a state change for one of the main lists.
 */
public abstract interface MainStateListener {
	public abstract void onStateChange(Handler handler);
}
