package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

/**
 * Flips collected on any response, including a failure.
 */
class QuarrelUnfavoriteCallback implements DataCallback {

    final QuarrelActivity activity;

    QuarrelUnfavoriteCallback(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("取消收藏", "==" + data);
        this.activity.collected = !this.activity.collected;
    }
}
