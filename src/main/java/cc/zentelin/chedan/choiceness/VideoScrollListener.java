/*
 * Extends the image loader's pause-on-scroll listener to drive paging and the tip view of the
 * video list. Scrolling within five rows of the end calls loadMore once and clears canLoadMore
 * until a reply resets it. During a touch scroll or fling the tip view hides when scrolling down
 * and shows when scrolling up. Settling at the top hides it.
 */
package cc.zentelin.chedan.choiceness;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class VideoScrollListener extends PauseOnScrollListener { final VideoFeed parent;
    private boolean scrolling=false;
    private int lastFirstVisible=0;
    private boolean atBottom;

    public VideoScrollListener(VideoFeed owner, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.parent = owner;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
        // 加载更多
        if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount		// 接近尾部了
                && parent.canLoadMore) {
            // For example, 10 visible rows starting at row 85 of 100 give 85 + 10 + 5 = 100, which
            // is at least 100, so the next page is requested.
            parent.loadMore(false);

            // 防止未加载完成之前多次调用此方法
            parent.canLoadMore = false;
        }

        // 根据滚动方向显示/隐藏
        if (scrolling) {
            if (firstVisibleItem > lastFirstVisible) {
                parent.tipView.setVisibility(View.GONE);
            }
            else if (firstVisibleItem < lastFirstVisible) {
                parent.tipView.setVisibility(View.VISIBLE);
            }
            else {
                // When the first visible row is unchanged, the method returns without updating
                // lastFirstVisible.
                return;
            }
            lastFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Calling super keeps the image loader pausing and resuming with the scroll state.
        super.onScrollStateChanged(view, scrollState);
        if (atBottom) {
        }
        switch (scrollState){
            case SCROLL_STATE_IDLE:
                scrolling = false;
                if (view.getFirstVisiblePosition() == 0) {
                    parent.tipView.setVisibility(View.GONE);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }

    }
}
