/*
 * Forwards each swipe-to-refresh gesture to GroupDetailActivity, which reloads its data through
 * loadGroupDetailData.
 */
package cc.zentelin.chedan;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class GroupRefreshListener implements OnRefreshListener{
	final GroupDetailActivity activity;
	
	GroupRefreshListener(GroupDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.loadGroupDetailData();
	}
}
