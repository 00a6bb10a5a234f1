/*
 * Forwards a pull-to-refresh gesture on the hot list to HotController.loadHotData with refresh set
 * to true.
 */
package cc.zentelin.chedan.choiceness;

import android.support.v4.widget.SwipeRefreshLayout;

// 刷新
class HotRefreshListener implements
		SwipeRefreshLayout.OnRefreshListener {
	final HotController controller;

	HotRefreshListener(HotController controller) {
		this.controller = controller;
	}

	@Override
	public void onRefresh() {
		controller.loadHotData(true);
	}
}
