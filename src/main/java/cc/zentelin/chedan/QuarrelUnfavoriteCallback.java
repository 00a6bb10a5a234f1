/*
 * Logs the unfavorite response. Because it toggles rather than sets, collected stays correct only
 * if each successful request lines up with exactly one flip.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

/**
 * Flips collected unless the request failed ("error").
 */
class QuarrelUnfavoriteCallback implements DataCallback {

    final QuarrelActivity activity;

    QuarrelUnfavoriteCallback(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("取消收藏", "==" + data);
        if (!data.equals("error")) this.activity.collected = !this.activity.collected;
    }
}
