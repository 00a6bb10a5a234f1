/*
 * Receives the reply to a like-count error report and ignores it; the stored LikeCountCallback is
 * not read here.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class ErrorReportCallback implements DataCallback {

	final LikeCountCallback likeCallback;

	ErrorReportCallback(LikeCountCallback callback) {
		this.likeCallback = callback;
	}

	@Override
	public void onDataReceived(String response) {
		// ignore
	}
}
