/*
 * Shows a success toast on the group detail screen when a comment request answers with anything
 * other than the exact string "error".
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

class CommentResultCallback implements DataCallback {

	final GroupDetailActivity activity;

	CommentResultCallback(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDataReceived(String response) {
		if (!response.equals("error")) {
			ToastUtil.show(activity, "评论成功");
		}
	}
}
