/*
 * Prepares a reply to a sub-comment: arg1 becomes the selected position and obj fills an "@" hint.
 * Without a saved name in "userInfo", only the version tip shows. Otherwise the input row replaces
 * the reply bar and the keyboard opens.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SubReplyHandler extends Handler {

	final DetailActivity activity;

	SubReplyHandler(DetailActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.selectedPosition = msg.arg1;
		activity.userPrefs = activity.getSharedPreferences("userInfo", 0);
		if (activity.userPrefs.getString("name", "").equals("")) {
			activity.tipManager.showVersionTip();
		} else {
			activity.isSubReply = true;
			activity.replyInput.requestFocus();

			activity.replyInput.setHint("@" + msg.obj);

			activity.inputLayout.setVisibility(View.VISIBLE);
			activity.replyBarLayout.setVisibility(View.GONE);

			activity.inputManager.showSoftInput(activity.replyInput, 0);
		}
	}
}
