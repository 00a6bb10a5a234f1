/*
 * Scroll listener for the group list. It requests the next page near the end and shows the
 * back-to-top button while scrolling up. It hides that button while scrolling down or when resting
 * at the top, and shows a toast when the list stops at its last item.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;

import cc.zentelin.chedan.ui.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class ScrollVisibilityListener extends PauseOnScrollListener {
	
	final GroupDetailActivity activity;
	/**
	 * Set in onScroll and read in onScrollStateChanged.
	 */
	private boolean atBottom = false;
	private boolean scrolling = false;
	private int lastFirstItem = 0;
	public ScrollVisibilityListener(GroupDetailActivity act, ImageLoader l, boolean b, boolean b2) {
		super(l, b, b2);
		activity = act;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
		// Loading starts within 5 items of the end: first 10, visible 6 and total 20 give 21 >=
		// 20.
		if ((firstVisibleItem + visibleItemCount + 5 >= totalItemCount)
				&& activity.hasMore) {
			activity.requestMore(activity.lastId, false);
			// Clearing hasMore stops later scroll events from requesting the same page again.
			activity.hasMore = false;
		}
		
		if(scrolling){
            if(firstVisibleItem > lastFirstItem){
            	activity.backToTopView.setVisibility(View.GONE);
            }else if(firstVisibleItem < lastFirstItem){
            	activity.backToTopView.setVisibility(View.VISIBLE);
            }
            // lastFirstItem changes only while scrolling, so the next comparison uses the position
            // from the last scroll.
            lastFirstItem = firstVisibleItem;
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The toast fires when the list stops while showing its last item.
		if (atBottom && scrollState == SCROLL_STATE_IDLE) {
			ToastUtil.show(activity, "别再往下扯了~~");
		}
		
		switch(scrollState){
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                if(view.getFirstVisiblePosition() == 0) {
                	activity.backToTopView.setVisibility(View.GONE);
                }
                break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrolling = true;
                break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.scrolling = true;
                break;
        }

	}

}
