/*
 * Receives the reply to TextFeed's parse-error report and ignores it.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

 class TextReportListener implements DataCallback {
	final TextFeed feed;

	TextReportListener(TextFeed feed) {
		this.feed = feed;
	}

	@Override
	public void onDataReceived(String data) {

	}
}
