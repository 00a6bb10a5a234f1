/*
 * Data callback that discards any reply it receives while holding a ChoicenessController
 * reference.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

// 不做任何处理的数据回调
class NoopDataCallback implements DataCallback {
	final ChoicenessController controller;

	NoopDataCallback(ChoicenessController controller) {
		this.controller = controller;
	}

	@Override
	public void onDataReceived(String data) {}

}
