package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the header view's loading animation once any page finishes loading.
 */
class PageWebViewClient extends WebViewClient {

	final ContentListAdapter2 host;

	PageWebViewClient(ContentListAdapter2 host) {
		this.host = host;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs only while an animation is attached, so the header is hidden just once per running
		// animation.
		if (host.headerView != null && host.headerView.getAnimation() != null) {
			host.headerView.getAnimation().cancel();
			host.headerView.clearAnimation();
			host.headerView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads every link inside the same WebView instead of passing it to another app; true
		// tells the WebView the link is handled, so it does not load it a second time.
		view.loadUrl(url);
		return true;
	}
}
