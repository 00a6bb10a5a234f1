/*
 * Starts a 20-item refresh of the TextFeed when the user pulls its list down.
 */
package cc.zentelin.chedan.choiceness;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class TextRefreshListener implements OnRefreshListener {
	final TextFeed feed;

	TextRefreshListener(TextFeed feed) {
		this.feed = feed;
	}

	@Override
	public void onRefresh() {
		this.feed.loadTextData(true);
	}
}
