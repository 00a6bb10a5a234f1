/*
 * Resizes one WebView when a height arrives in arg1, as sent by RatioJsInterface: the view becomes
 * displayScale wide and that height tall.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cc.zentelin.chedan.Application.MyApp;

class WebViewSizeHandler extends Handler {

	final ContentListAdapter2 owner;

	private final WebView webView;

	/**
	 * Handler() binds to the looper of the constructing thread, so if the handler is built on the
	 * UI thread, the resize runs there even when the message comes from JavaScript.
	 */
	WebViewSizeHandler(ContentListAdapter2 adapter, WebView webView) {
		owner = adapter;
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		int height = msg.arg1;
		// Fresh params replace the view's old ones, so any earlier margins or weight are dropped;
		// the parent must be a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				MyApp.displayScale, height);
		webView.setLayoutParams(params);
		Log.d("params", "==" + MyApp.displayScale + "：" + height + height);
	}
}
