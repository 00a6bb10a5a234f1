package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Controls pull-to-refresh, preloading of the next batch and hiding of the back-to-top view for the
 * activity's list.
 */
class OtherListScrollListener implements OnScrollListener {
    final OtherActivity activity;
    private boolean atBottom;
    private boolean scrolling;
    private int lastFirstVisible;

    OtherListScrollListener(OtherActivity activity) {
        this.activity = activity;
        this.atBottom = false;
        this.scrolling = false;
        this.lastFirstVisible = 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topRowVerticalPosition = (view.getChildCount() > 0) ? view.getChildAt(0).getTop() : 0;
        // Pull-to-refresh is allowed only when the first row is flush with the top.
        if (firstVisibleItem == 0 && topRowVerticalPosition == 0) {
            this.activity.repliesList.setCanScrollUp(true);
        } else {
            this.activity.repliesList.setCanScrollUp(false);
        }

        this.atBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
        // Starts the next load within 2 rows of the end; for example 8 + 5 + 2 >= 15. loading is
        // cleared at once so repeated scroll events send only one request.
        if ((firstVisibleItem + visibleItemCount + 2) >= totalItemCount && this.activity.loading) {
            this.activity.loadReplies(this.activity.lastReplyId, 10, true);
            this.activity.loading = false;
        }
        // Hides the back-to-top view when moving down and shows it when moving up, but only during
        // user or fling scrolling.
        if (this.scrolling) {
            if (firstVisibleItem > this.lastFirstVisible) {
                this.activity.backToTopView.setVisibility(View.GONE);
            } else if (firstVisibleItem < this.lastFirstVisible) {
                this.activity.backToTopView.setVisibility(View.VISIBLE);
            } else {
                // No change in row leaves lastFirstVisible as it was.
                return;
            }
            this.lastFirstVisible = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                // Back at the top, the back-to-top view is hidden.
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
