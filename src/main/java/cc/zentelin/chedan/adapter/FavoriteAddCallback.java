/*
 * Logs the favorite request's reply and then marks the ContentAdapter item at the position
 * captured at construction as favorited by setting is_favorite to "1".
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

class FavoriteAddCallback implements DataCallback {
    private final int position;
    final ContentAdapter adapter;

    FavoriteAddCallback(ContentAdapter contentAdapter, int position) {
        adapter = contentAdapter;
        this.position = position;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("提交收藏", "==" + data);
        // 将改变的收藏状态保存起来(更新数据)
        adapter.contents.get(position).is_favorite = "1";
    }
}
