/*
 * Pull-to-refresh hook: each swipe refresh asks the main activity to fetch remote data, passing
 * true.
 */
package cc.zentelin.chedan;

import android.support.v4.widget.SwipeRefreshLayout;

class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MainActivity activity;
	
	MainRefreshListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public void onRefresh() {
		activity.fetchRemoteData(true);
	}
}
