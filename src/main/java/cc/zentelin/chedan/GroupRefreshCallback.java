/*
 * Forwards a loaded page to handleMoreResponse together with the refresh flag fixed when the
 * callback was made.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class GroupRefreshCallback implements DataCallback {

	final GroupDetailActivity activity;
	private final boolean refresh;

	GroupRefreshCallback(GroupDetailActivity act, boolean refresh) {
		activity = act;
		this.refresh = refresh;
	}

	@Override
	public void onDataReceived(String response) {
		activity.handleMoreResponse(response, refresh);
	}
}
