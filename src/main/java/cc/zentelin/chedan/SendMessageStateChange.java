/*
 * Posts an empty message with arg2 set to 9 to the handler it is given; the stored lock listener
 * is not read here.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

class SendMessageStateChange implements MainStateListener {

	final LockButtonClickListener lockListener;

	SendMessageStateChange(LockButtonClickListener listener) {
		lockListener = listener;
	}

	@Override
	public void onStateChange(Handler handler) {
		Message msg = handler.obtainMessage();
		msg.arg2 = 9;
		handler.sendMessage(msg);
	}
}
