/*
 * Receives a string result through the data callback and takes no action on it.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class VideoCacheReportCallback implements DataCallback {
    final MainActivity activity;

    VideoCacheReportCallback(MainActivity outer) {
        this.activity = outer;
    }

    @Override
	public void onDataReceived(String result) {
	}
}
