/*
 * Single-method callback that is given a Handler on a state change.
 */
package cc.zentelin.chedan;

import android.os.Handler;

public abstract interface GroupDetailStateListener {
	public abstract void onStateChange(Handler handler);
}
