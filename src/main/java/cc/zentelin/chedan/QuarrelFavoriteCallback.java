package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

/**
 * Flips collected on any response, including a failure.
 */
class QuarrelFavoriteCallback implements DataCallback {
    final QuarrelActivity activity;

    QuarrelFavoriteCallback(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("提交收藏", "==" + data);
        this.activity.collected = !this.activity.collected;
    }
}
