/*
 * Shows or hides the reply layout in response to what-1 messages that KeyboardResizeListener posts
 * on layout resizes.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class InputVisibilityHandler extends Handler {
	
	final GroupDetailActivity activity;
	
	InputVisibilityHandler(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// arg1 of 1 hides the layout; any other value shows and focuses it unless restarted is
			// set.
			if (msg.arg1 == 1) {
				activity.replyLayout.setVisibility(View.GONE);
			} else if (!activity.restarted) {
				activity.replyInput.requestFocus();
				activity.replyLayout.setVisibility(View.VISIBLE);
			} else {
				// restarted stops only one show, then it is cleared.
				activity.restarted = false;
			}
			break;
		}
		super.handleMessage(msg);
	}
}
