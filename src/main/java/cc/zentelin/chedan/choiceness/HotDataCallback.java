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
	 * The exact string "error" means failure; the spinner stops either way. A null data value
	 * throws.
	 */
	@Override
	public void onDataReceived(String data) {
		controller.refreshLayout.setRefreshing(false);
		if (!data.equals("error")) {
			controller.onHotResponse(data,
					refresh);
		}
	}
}
