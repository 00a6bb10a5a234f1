/*
 * When the cancel request reports data, logs the reply text and sets is_favorite to "0" on the
 * ContentListAdapter item at the position captured at construction.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

class FavoriteCancelLogCallbackB implements DataCallback {
    private final int position;
    final ContentListAdapter adapter;

    FavoriteCancelLogCallbackB(ContentListAdapter contentListAdapter, int position) {
        adapter = contentListAdapter;
        this.position = position;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("提交收藏", "==" + data);
        // 将改变的收藏状态保存起来(更新数据)
        adapter.contents.get(position).is_favorite = "0";
    }
}
