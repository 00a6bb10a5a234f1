/*
 * Callback passed to the error report that is sent when member JSON fails to parse; its handler
 * ignores the reply.
 */
package cc.zentelin.chedan.Application;

import cc.zentelin.chedan.ui.DataCallback;

class MemberErrorReportListener implements DataCallback{

	final MemberResponseListener memberListener;
	
	MemberErrorReportListener(MemberResponseListener memberListener) {
		super();
		this.memberListener = memberListener;
	}

	@Override
	public void onDataReceived(String data) {
			
	}

}
