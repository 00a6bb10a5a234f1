/*
 * Scroll listener for the favorites list, contentList. Through setCanScrollUp it reports whether
 * the first row sits flush with the top. When the last visible row comes within 2 of the end, it
 * requests the next 10 favorites from lastFavoriteId. While the user scrolls, it hides or shows
 * the back-to-top view. canLoadMore is cleared here after each request and set again by
 * OtherFavoriteCallback when a response arrives.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class OtherPagedScrollListener implements OnScrollListener {
    final OtherActivity activity;
    private boolean atBottom;
    private boolean scrolling;
    private int lastFirstVisible;

    OtherPagedScrollListener(OtherActivity activity) {
        this.activity = activity;
        this.atBottom = false;
        this.scrolling = false;
        this.lastFirstVisible = 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topRowVerticalPosition = (view.getChildCount() > 0) ? view.getChildAt(0).getTop() : 0;
        // Both checks are needed, because item 0 can be first while partly scrolled off with a
        // negative top.
        if (firstVisibleItem == 0 && topRowVerticalPosition == 0) {
            this.activity.contentList.setCanScrollUp(true);
        } else {
            this.activity.contentList.setCanScrollUp(false);
        }
        this.atBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
        // Example: with rows 8 to 12 visible out of 15, 8 + 5 + 2 = 15 >= 15, so a load starts.
        // Clearing canLoadMore right after stops the following scroll events from sending
        // duplicate requests.
        if ((firstVisibleItem + visibleItemCount + 2) >= totalItemCount && this.activity.canLoadMore) {
            this.activity.loadFavorites(this.activity.lastFavoriteId, 10, true);
            this.activity.canLoadMore = false;
        }
        // Only user or fling scrolling toggles the back-to-top view, not layout-driven scrolls.
        if (this.scrolling) {
            if (firstVisibleItem > this.lastFirstVisible) {
                this.activity.backToTopView.setVisibility(View.GONE);
            } else if (firstVisibleItem < this.lastFirstVisible) {
                this.activity.backToTopView.setVisibility(View.VISIBLE);
            } else {
                // If the first row is unchanged, it returns early without updating
                // lastFirstVisible.
                return;
            }
            this.lastFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrolling is true only from the start of a touch or fling until the next idle state.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                // The back-to-top view is hidden whenever the list settles at the top.
                if (view.getFirstVisiblePosition() == 0) {
                    this.activity.backToTopView.setVisibility(View.GONE);
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                this.scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrolling = true;
                break;
        }
    }
}
