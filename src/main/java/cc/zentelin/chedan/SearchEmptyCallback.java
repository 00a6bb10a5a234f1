/*
 * Discards any response it receives; onDataReceived returns at once.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class SearchEmptyCallback implements DataCallback {
    final SearchActivity activity;

    SearchEmptyCallback(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String response) {
        return;
    }

}
