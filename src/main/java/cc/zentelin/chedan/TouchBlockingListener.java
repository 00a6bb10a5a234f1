/*
 * Consumes every touch on the view it is attached to by returning true, so the event does not
 * reach that view's own touch handling.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchBlockingListener implements View.OnTouchListener {

	final MainActivity activity;
	
	TouchBlockingListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
    @Override
    @SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
