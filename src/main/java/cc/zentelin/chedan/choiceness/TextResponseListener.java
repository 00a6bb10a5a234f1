/*
 * Receives a successful latest-content reply, stops the pull-to-refresh spinner, then passes the
 * body and refresh flag to TextFeed.handleResponse.
 */
package cc.zentelin.chedan.choiceness;

import com.android.volley.Response.Listener;

 class TextResponseListener implements Listener<String> {
	final TextFeed feed;
	private final boolean refresh;
	TextResponseListener(TextFeed feed,boolean refresh) {
		this.feed = feed;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(String res) {
		this.feed.refreshLayout.setRefreshing(false);
		this.feed.handleResponse(res,refresh);
	}
}
