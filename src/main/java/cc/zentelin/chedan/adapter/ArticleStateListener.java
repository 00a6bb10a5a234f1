/*
 * Sends the given handler one message describing the owner's content: obj carries owner.from, arg1
 * its id and arg2 the constant 1.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;

import cc.zentelin.chedan.MainStateListener;

class ArticleStateListener implements MainStateListener {

	final ContentListAdapter2 owner;

	ArticleStateListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onStateChange(Handler handler) {
		Message msg = handler.obtainMessage();
		msg.obj = owner.from;
		// contentId must be a decimal integer string, or parseInt throws and no message is sent.
		msg.arg1 = Integer
				.parseInt(owner.contentId);
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}
}
