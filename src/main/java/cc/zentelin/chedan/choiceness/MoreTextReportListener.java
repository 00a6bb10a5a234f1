/*
 * Receives the reply to the parse-error report sent by MoreTextListener and ignores it.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class MoreTextReportListener implements DataCallback {
	final MoreTextListener parent;

	MoreTextReportListener(MoreTextListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDataReceived(String data) {

	}
}
