/*
 * Calls loadReplies when the visible rows come within two of the end, e.g. 10 + 8 + 2 ≥ 20, then
 * clears hasLoaded so later scroll events wait until it is set again.
 */
package cc.zentelin.chedan;

import android.widget.AbsListView;

class DetailScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity activity;

    DetailScrollListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (first + visible + 2 >= total && activity.hasLoaded) {
            activity.loadReplies();
            activity.hasLoaded = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        return;
    }

}
