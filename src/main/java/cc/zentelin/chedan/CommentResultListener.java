/*
 * Shows a "comment succeeded" toast on the main activity when a result arrives, unless that result
 * is exactly the string "error".
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

class CommentResultListener implements DataCallback {
    final MainActivity activity;

    CommentResultListener(MainActivity outer) {
        this.activity = outer;
    }

    @Override
	public void onDataReceived(String result) {
		if (!result.equals("error")) {
			ToastUtil.show(activity, "评论成功");
		}
	}
}
