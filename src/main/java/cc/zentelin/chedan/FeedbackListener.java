/*
 * Logs the raw response of a feedback request and toasts success on the given CallbackActivity
 * only when the text contains a status of 200.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

class FeedbackListener implements DataCallback {
	final CallbackActivity activity;

	FeedbackListener(CallbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived(String response) {
		Log.d("用户反馈", "response -> " + response);
		// 返回成功，显示一个toast提示
		if (response.contains("\"status\":200")) {
			ToastUtil.show(activity, "反馈成功！我们会尽快处理^_^");
		}
	}
}
