/*
 * Lets page JavaScript report a content ratio. The implied height, ratio × displayScale truncated
 * to int, goes to the handler in arg1: 0.75 at 1080 gives 810.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cc.zentelin.chedan.Application.MyApp;

class RatioJsInterface {

	private final Handler handler;

	final ContentListAdapter2 owner;

	RatioJsInterface(ContentListAdapter2 adapter, Handler handler) {
		owner = adapter;
		this.handler = handler;
	}

	/**
	 * Without this annotation the method cannot be called from JavaScript on API 17 and later.
	 * WebView calls it off the UI thread, hence the handoff to the handler.
	 */
	@JavascriptInterface
	public void getRatio(double ratio) {
		int height = (int) (ratio * MyApp.displayScale);
		Message msg = handler.obtainMessage();
		msg.arg1 = height;
		Log.d("JsObject", "==injectedObject" + ratio);
		handler.sendMessage(msg);
	}
}
