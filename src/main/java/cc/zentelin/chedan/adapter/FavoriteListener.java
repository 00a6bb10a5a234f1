/*
 * Logs the reply to a favourite request and marks the content item at the given position as
 * favourited.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.ui.DataCallback;

class FavoriteListener implements DataCallback {
    private final int position;
    final ContentListAdapter adapter;

    FavoriteListener(ContentListAdapter contentListAdapter, int position) {
        this.adapter = contentListAdapter;
        this.position = position;
    }

    @Override
    public void onDataReceived(String result) {
        // A null result is logged as the text null.
        StringBuilder message = new StringBuilder("==");
        // The item is set to "1" whatever the reply says.
        Log.d("提交收藏", message.append(result).toString());
        ((Content_Lastest) this.adapter.contents.get(this.position)).is_favorite = "1";
    }
}
