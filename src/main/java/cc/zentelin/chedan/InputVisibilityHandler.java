package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Shows or hides the reply input for message what=1 from KeyboardResizeListener.
 */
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
			if (msg.arg1 == 1) {
				// 8 and 0 are View.GONE and View.VISIBLE.
				activity.replyLayout.setVisibility(8);
			} else if (!activity.restarted) {
				activity.replyInput.requestFocus();
				activity.replyLayout.setVisibility(0);
			} else {
				// restarted stops only one show, then it is cleared.
				activity.restarted = false;
			}
			break;
		}
		super.handleMessage(msg);
	}
}
