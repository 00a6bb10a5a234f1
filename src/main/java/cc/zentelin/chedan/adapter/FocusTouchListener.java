/*
 * On any touch, removes focusability from the touched view and moves focus to the owner's web
 * holder label.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {

	final ContentListAdapter2 owner;

	FocusTouchListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.setFocusable(false);
		owner.webHolder.labelView.setFocusable(true);
		owner.webHolder.labelView.requestFocus();
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}
}
