/*
 * Handles a failed latest-content request of a TextFeed: it stops the pull-to-refresh spinner,
 * picks a toast by the error's message, and in every branch sets canLoadMore back to true so
 * scrolling near the end can try again.
 */
package cc.zentelin.chedan.choiceness;

import android.util.Log;

import cc.zentelin.chedan.ui.ToastUtil;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

 class TextErrorListener implements ErrorListener {
	final TextFeed feed;

	TextErrorListener (TextFeed feed) {
		this.feed = feed;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("段子err", error.getMessage(), error);
		this.feed.refreshLayout.setRefreshing(false);
		// A VolleyError built from a cause gets that cause's toString as its message, so a host
		// lookup failure starts with the exception's class name.
		if(error != null && error.getMessage() != null && error.getMessage().startsWith("java.net.UnknownHostException")) {
			ToastUtil.show(this.feed.context, "网络异常，请检查连接");
		} else if(error != null && error.getMessage() == null) {
			ToastUtil.show(this.feed.context, "您的网络信号较差，请稍后再试");
			this.feed.canLoadMore = true;
		} else {
			ToastUtil.show(this.feed.context, "用户访问量太大，请稍后再试");
		}
		this.feed.canLoadMore = true;
	}
}
