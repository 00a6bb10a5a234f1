/*
 * Sends the given handler one message for the owner's content through the collection state
 * interface: obj is owner.from, arg1 the parsed contentId and arg2 is 1.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;

import cc.zentelin.chedan.CollectionStateListener;

class ReplyStateListener implements CollectionStateListener {

	final ContentListAdapter2 owner;

	ReplyStateListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onStateChange(Handler handler) {
		Message msg = handler.obtainMessage();
		msg.obj = owner.from;
		msg.arg1 = Integer
				.parseInt(owner.contentId);
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}

}
