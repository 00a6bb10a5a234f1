/*
 * Receives a string result through the data callback and does nothing with it.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class GroupReportCallback implements DataCallback {
    final MainActivity activity;

    GroupReportCallback(MainActivity outer) {
        this.activity = outer;
    }

    @Override
	public void onDataReceived(String result) {
	}
}
