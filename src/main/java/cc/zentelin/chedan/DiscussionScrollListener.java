/*
 * Pages MyDiscussionActivity's reply list and toggles its back-to-top view from scroll events.
 * onScroll asks for ten more replies once the visible rows near the end, then clears the
 * activity's loading flag so the request fires once until a load callback sets the flag again.
 * onScrollStateChanged records whether a touch or fling is in progress, which onScroll needs
 * before it changes the back-to-top view.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;

class DiscussionScrollListener implements AbsListView.OnScrollListener {
    final MyDiscussionActivity activity;
    private boolean atBottom = false;
    private int lastFirstVisible = 0;
    private boolean scrolling = false;

    DiscussionScrollListener(MyDiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
        // The list must hold at least 20 rows, and the last visible row must be within four of the
        // end. Example: with 25 rows, first visible 18 and 4 visible, 22 + 4 = 26 ≥ 25, so replies
        // after lastReplyId are requested.
        if (totalItemCount >= 20 && (firstVisibleItem + visibleItemCount) + 4 >= totalItemCount && this.activity.loading) {
            this.activity.loadReplies(this.activity.lastReplyId, 10, false);
            this.activity.loading = false;
        }
        if (this.scrolling) {
            // Moving down hides the back-to-top view and moving up shows it; an unchanged position
            // returns early and keeps lastFirstVisible.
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
        if (this.atBottom) {
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.scrolling = false;
                // When scrolling stops with the first row visible, the back-to-top view is hidden
                // whatever direction came before.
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
