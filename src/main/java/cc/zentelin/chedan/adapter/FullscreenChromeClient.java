/*
 * WebChromeClient for ContentListAdapter2's web rows. On API 14 and later, showing a custom view
 * stores its callback and the activity's requested orientation. Hiding it calls that callback and
 * restores the orientation.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FullscreenChromeClient extends WebChromeClient {
	
	final ContentListAdapter2 host;
	
	FullscreenChromeClient(ContentListAdapter2 host) {
		this.host = host;
	}

	private CustomViewCallback customViewCallback;
	private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	@SuppressLint("NewApi")
	@Override
	public void onHideCustomView() {
		try {
			// customViewCallback stays null until a custom view has been shown. Any exception from
			// this call is dropped, so the orientation is still restored.
			customViewCallback.onCustomViewHidden();
		} catch (Exception e) {
		}
		host.activity.setRequestedOrientation(savedOrientation);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// false lets the WebView show its default alert dialog.
		return false;
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		if (ContentListAdapter2.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			customViewCallback = callback;
			savedOrientation = host.activity.getRequestedOrientation();
			host.activity.setRequestedOrientation(savedOrientation);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		onShowCustomView(view, savedOrientation, callback);
		super.onShowCustomView(view, callback);
	}
}
