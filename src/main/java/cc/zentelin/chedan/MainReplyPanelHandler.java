package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows or hides the reply panel for message what=1 from ResizeMessageSender: arg1 1 means the
 * keyboard went away.
 */
@SuppressLint("HandlerLeak")
class MainReplyPanelHandler extends Handler {

	final MainActivity activity;

	MainReplyPanelHandler(MainActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 1) {
				activity.replyPanel.setVisibility(View.GONE);
			} else if (!activity.restarted) {
				activity.replyEditText.requestFocus();
				activity.replyPanel.setVisibility(View.VISIBLE);
			} else {
				// After a restart the panel is not reopened once, then the flag is cleared.
				activity.restarted = false;
			}
			break;
		}
		super.handleMessage(msg);
	}
}
