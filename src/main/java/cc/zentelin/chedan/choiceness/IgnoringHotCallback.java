/*
 * Callback for the hot list's error reports that ignores whatever the server replies.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

// 错误上报请求的回调，忽略不处理
class IgnoringHotCallback implements DataCallback {
	final HotController controller;

	IgnoringHotCallback(HotController controller) {
		this.controller = controller;
	}

	@Override
	public void onDataReceived(String data) {}

}
