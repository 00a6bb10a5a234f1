package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class HotDataCallback implements DataCallback {
	final HotController controller;
	private final boolean refresh;

	HotDataCallback(HotController controller,
			boolean refresh) {
		this.controller = controller;
		this.refresh = refresh;
	}

	/**
	 * The exact string "error" means failure. The spinner then keeps turning, because
	 * setRefreshing(false) is skipped. A null data value throws.
	 */
	@Override
	public void onDataReceived(String data) {
		if (!data.equals("error")) {
			controller.refreshLayout.setRefreshing(false);
			controller.onHotResponse(data,
					refresh);
		}
	}
}
