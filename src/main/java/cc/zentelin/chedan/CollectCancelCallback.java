package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

/**
 * After a cancel-collect request returns, flips the local favorite flag unless the request failed
 * ("error").
 */
class CollectCancelCallback implements DataCallback {
    final DetailActivity activity;

    CollectCancelCallback(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String response) {
        Log.d("取消收藏", "==" + response);
        // The flag is toggled rather than set, so a duplicate callback flips it back.
        if (!response.equals("error")) activity.isFavorite = !activity.isFavorite;
    }

}
