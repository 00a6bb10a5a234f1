/*
 * Starts a 20-item refresh of the VideoFeed when the user pulls its list down.
 */
package cc.zentelin.chedan.choiceness;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

 class VideoRefreshListener implements OnRefreshListener {
	final VideoFeed feed;

	VideoRefreshListener(VideoFeed feed) {
		this.feed = feed;
	}

	@Override
	public void onRefresh() {
		this.feed.loadVideoData(true);
	}

}
