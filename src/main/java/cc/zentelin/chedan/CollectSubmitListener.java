package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

/**
 * After a collect request returns, flips the local favorite flag unless the request failed ("error").
 */
class CollectSubmitListener implements DataCallback {
    final DetailActivity activity;

    CollectSubmitListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String response) {
        Log.d("提交收藏", "==" + response);
        if (!response.equals("error")) activity.isFavorite = !activity.isFavorite;
    }

}
