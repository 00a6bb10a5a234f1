/*
 * Accepts a group detail request reply and discards it; the activity reference is unused here.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class GroupDetailSilentCallback implements DataCallback {

	final GroupDetailActivity activity;

	GroupDetailSilentCallback(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDataReceived(String response) {
	}
}
