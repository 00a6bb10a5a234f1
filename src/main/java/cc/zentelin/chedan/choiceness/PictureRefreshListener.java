/*
 * Forwards a pull-to-refresh gesture on the picture list to PictureController.loadPictureData with
 * refresh set to true.
 */
package cc.zentelin.chedan.choiceness;

import android.support.v4.widget.SwipeRefreshLayout;

// 刷新
class PictureRefreshListener implements
		SwipeRefreshLayout.OnRefreshListener {
	final PictureController controller;

	PictureRefreshListener(PictureController controller) {
		this.controller = controller;
	}

	@Override
	public void onRefresh() {
		controller.loadPictureData(true);
	}
}
