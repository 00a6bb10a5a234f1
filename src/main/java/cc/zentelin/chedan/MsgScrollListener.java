/*
 * Pages MyMsgActivity's reply list and toggles its back-to-top view from scroll events. onScroll
 * fetches ten more replies near the end of the list, then clears the activity's loading flag so
 * only one request goes out until a load callback sets it again. onScrollStateChanged tracks
 * whether a touch or fling is under way, which onScroll checks before it changes the back-to-top
 * view.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;

class MsgScrollListener implements AbsListView.OnScrollListener {
    final MyMsgActivity activity;
    private boolean atBottom = false;
    private int lastFirstVisible = 0;
    private boolean scrolling = false;

    MsgScrollListener(MyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
        // Needs at least 20 rows, with the last visible row within four of the end. Example: 30
        // rows, first visible 23, 5 visible gives 28 + 4 = 32 ≥ 30, so a load fires.
        if (totalItemCount >= 20 && (firstVisibleItem + visibleItemCount) + 4 >= totalItemCount && this.activity.loading) {
            this.activity.loadReplies(this.activity.lastReplyId, 10, false);
            this.activity.loading = false;
        }
        if (this.scrolling) {
            // A larger first position hides the back-to-top view and a smaller one shows it; an
            // equal position returns early and leaves lastFirstVisible unchanged.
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
                // When the list comes to rest at its first row, the back-to-top view is hidden.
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
