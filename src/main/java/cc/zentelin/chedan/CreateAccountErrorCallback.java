/*
 * Receives the reply to an error report filed after a failed account parse and ignores it; the
 * stored listener is not read here.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class CreateAccountErrorCallback implements DataCallback {

	final CreateAccountResponseListener accountListener;

	CreateAccountErrorCallback(CreateAccountResponseListener listener) {
		this.accountListener = listener;
	}

	@Override
	public void onDataReceived(String response) {
		//ignore
	}
}
