/*
 * Handles message 1 on the main thread to swap a DetailActivity between its reply bar and its
 * input area. An arg1 of 1 collapses the input and resets sub-reply state; any other value opens
 * the input, unless the activity has just restarted.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class DetailHandler extends Handler {
	final DetailActivity activity;

	DetailHandler(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 1) {
				// 隐藏回复区域
				activity.inputLayout.setVisibility(View.GONE);
				activity.replyBarLayout.setVisibility(View.VISIBLE);

				// 初始化评论区状态
				activity.isSubReply = false;
			} else {
				if (!activity.isRestarted) {
					// 获取回复区焦点
					activity.replyInput.requestFocus();

					// 显示回复区域
					activity.inputLayout.setVisibility(View.VISIBLE);
					activity.replyBarLayout.setVisibility(View.GONE);
				} else {
					// After a restart the input stays as it was, and the flag is cleared, so only
					// the first message after a restart is skipped.
					activity.isRestarted = false;
				}
			}
			break;
		}

		super.handleMessage(msg);
	}
}
