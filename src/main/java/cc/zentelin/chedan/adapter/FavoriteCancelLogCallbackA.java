/*
 * Logs the reply to a cancel request and writes "0" into is_favorite of the ContentListAdapter
 * item at the position that was given to the constructor.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

class FavoriteCancelLogCallbackA implements DataCallback {
    private final int position;
    final ContentListAdapter adapter;

    FavoriteCancelLogCallbackA(ContentListAdapter contentListAdapter, int position) {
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
