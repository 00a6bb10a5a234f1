/*
 * Receives a request reply for the group detail screen and does nothing with it.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class GroupDetailNoopCallback implements DataCallback {

	final GroupDetailActivity activity;

	GroupDetailNoopCallback(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void onDataReceived(String response) {
	}
}
