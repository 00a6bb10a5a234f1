/*
 * Logs the raw search response and hands it to the activity's handleSearchResult with the append
 * flag chosen when this callback was made.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

class SearchResponseCallback implements DataCallback {
    final SearchActivity activity;
    private final boolean append;

    SearchResponseCallback(SearchActivity activity, boolean append){
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onDataReceived(String response) {
        Log.d("搜索", "response -> " + response);
        activity.handleSearchResult(response, append);
    }

}
