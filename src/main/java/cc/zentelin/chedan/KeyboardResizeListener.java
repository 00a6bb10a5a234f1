/*
 * Turns each resize into a what-1 message for inputHandler.
 */
package cc.zentelin.chedan;

import android.os.Message;

import cc.zentelin.chedan.View.ViewResizeListener;

class KeyboardResizeListener implements ViewResizeListener {

	final GroupDetailActivity activity;

	KeyboardResizeListener(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// A shrink, say height 1800 to 1000, sends 2; an equal or larger height sends 1.
		int change = h < oldh ? 2 : 1;
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.arg1 = change;
		activity.inputHandler.sendMessage(localMessage);
	}
}
