/*
 * Callback for the error report that ContentReplyListener sends after a parse failure; its handler
 * ignores the reply.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class ReplyErrorReportListener implements DataCallback {

	final ContentReplyListener parentListener;

	ReplyErrorReportListener(ContentReplyListener parentListener) {
		super();
		this.parentListener = parentListener;
	}

	@Override
	public void onDataReceived(String data) {
		
	}

}
