/*
 * Once the favorite request reports data, logs the reply text and writes "1" into is_favorite of
 * the ContentListAdapter item at the position captured on construction.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

class FavoriteAddLogCallbackB implements DataCallback {
    private final int position;
    final ContentListAdapter adapter;

    FavoriteAddLogCallbackB(ContentListAdapter contentListAdapter, int position) {
        adapter = contentListAdapter;
        this.position = position;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("提交收藏", "==" + data);
        // 将改变的收藏状态保存起来(更新数据)
        adapter.contents.get(position).is_favorite = "1";
    }
}
