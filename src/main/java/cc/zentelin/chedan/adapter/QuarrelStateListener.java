/*
 * Sends the same message as ArticleStateListener through the group-detail state interface: obj is
 * owner.from, arg1 the parsed contentId and arg2 is 1.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;

import cc.zentelin.chedan.GroupDetailStateListener;

class QuarrelStateListener implements GroupDetailStateListener {

	final ContentListAdapter2 owner;

	QuarrelStateListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onStateChange(Handler handler) {
		Message msg = handler.obtainMessage();
		msg.obj = owner.from;
		// A non-numeric contentId makes parseInt throw before anything is sent.
		msg.arg1 = Integer
				.parseInt(owner.contentId);
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}
}
