package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;

/**
 * Fetches more favorites near the list end and toggles the back-to-top view based on scroll
 * direction.
 */
class CollectionScrollListener implements AbsListView.OnScrollListener {
    final MyCollectionActivity activity;
    private int lastFirstVisible = 0;
    private boolean scrolling = false;

    CollectionScrollListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Same paging rule as the discussion list: at least 20 rows, within 4 rows of the end,
        // one request at a time until the callback sets loading again.
        if (totalItemCount >= 20 && (firstVisibleItem + visibleItemCount) + 4 >= totalItemCount && this.activity.loading) {
            this.activity.loadFavorites(this.activity.lastFavoriteId, 10, true);
            this.activity.loading = false;
        }
        if (this.scrolling) {
            if (firstVisibleItem > this.lastFirstVisible) {
                this.activity.backToTopView.setVisibility(View.GONE);
            } else if (firstVisibleItem < this.lastFirstVisible) {
                this.activity.backToTopView.setVisibility(View.VISIBLE);
            } else {
                return;
            }
            this.lastFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                if (view.getFirstVisiblePosition() == 0) {
                    this.activity.backToTopView.setVisibility(View.GONE);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.scrolling = true;
                break;
            default:
        }
    }
}
