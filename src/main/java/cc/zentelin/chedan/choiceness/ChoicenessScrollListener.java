package cc.zentelin.chedan.choiceness;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

// 监听页底，上拉加载更多的滚动监听器
class ChoicenessScrollListener extends PauseOnScrollListener {
	final ChoicenessController controller;
	private boolean scrolling = false;
	private boolean lastItemVisible;
	private int previousFirstItem = 0;

	public ChoicenessScrollListener(ChoicenessController controller,
			ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
		this.controller = controller;
	}

	/**
	 * The lastItemVisible flag is recorded here and read in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		lastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);

		// Loads more once the visible end is within 5 rows of the total. Clearing loadFinished stops
		// repeated calls until something sets it back to true.
		if ((firstVisibleItem + visibleItemCount + 5 >= totalItemCount)
				&& controller.loadFinished) {
			controller.loadMoreContents(false);
			controller.loadFinished = false;
		}
		// The tip is toggled only during a touch scroll or fling. An unchanged first row
		// returns early, so previousFirstItem keeps the last position where the row actually
		// changed.
		if (scrolling) {
			if (firstVisibleItem > previousFirstItem) {
				// 如果上滚动
				controller.tipView.setVisibility(View.GONE);
			} else if (firstVisibleItem < previousFirstItem) {
				// 如果下拉
				controller.tipView.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			// 更新
			previousFirstItem = firstVisibleItem;
		}

	}

	// 监控滚动状态
	@Override
	public void onScrollStateChanged(AbsListView view, final int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (lastItemVisible) {
		}
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			// Back at the top the tip is always hidden, whatever the direction of the last
			// scroll.
			if (view.getFirstVisiblePosition() == 0) {
				controller.tipView.setVisibility(View.GONE);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
		}

	}
}
