/*
 * Drives paging and the tip view of a TextFeed list from scroll events, while the inherited
 * PauseOnScrollListener pauses image loading during touch scrolls and flings as its two flags ask.
 * onScroll asks the feed for its next page near the bottom, using the feed's canLoadMore flag as a
 * one-shot gate that other handlers set back to true. onScrollStateChanged records whether the
 * user is actively scrolling, which onScroll needs before it shows or hides the tip.
 */
package cc.zentelin.chedan.choiceness;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class FeedScrollListener extends PauseOnScrollListener {
	final TextFeed feed;
	private boolean scrolling = false;
	/**
	 * Position seen at the last change of first visible item while scrolling; comparing against it
	 * tells scrolling down from scrolling up.
	 */
	private int lastFirstVisible = 0;
	private boolean atEnd;

	public FeedScrollListener(TextFeed feed, ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.feed = feed;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		atEnd = firstVisibleItem + visibleItemCount == totalItemCount;

		// load the next page when within five items of the end
		if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
			// Example: first 12, visible 8, total 25 gives 12+8+5 = 25 >= 25, so a page is asked
			// for; an empty list (0+0+5 >= 0) also passes, but canLoadMore starts false until the
			// first feed reply.
			if (this.feed.canLoadMore) {
				this.feed.loadMore(false);
				// Cleared at once because onScroll fires on every scroll frame; without this each
				// frame near the end would start another request.
				this.feed.canLoadMore = false;
			}
		}
		// hide the tip while scrolling down, show it while scrolling up
		if (scrolling) {
			if (firstVisibleItem > lastFirstVisible) {
				feed.tipView.setVisibility(View.GONE);
			} else if (firstVisibleItem < lastFirstVisible) {
				feed.tipView.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			lastFirstVisible = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Keeps the inherited pause and resume of the image loader.
		super.onScrollStateChanged(view, scrollState);
		if (atEnd) {
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			// Back at the top and idle, the tip is hidden again.
			if (view.getFirstVisiblePosition() == 0)
			feed.tipView.setVisibility(View.GONE);

			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
	}
}
