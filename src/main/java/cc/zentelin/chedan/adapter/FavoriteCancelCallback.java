/*
 * Sets is_favorite to "0" on the ContentAdapter item at the captured position once the cancel
 * request reports data; the reply text is not read.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.ui.DataCallback;

class FavoriteCancelCallback implements DataCallback {
    private final int position;
    final ContentAdapter adapter;

    FavoriteCancelCallback(ContentAdapter contentAdapter, int position) {
        adapter = contentAdapter;
        this.position = position;
    }

    @Override
    public void onDataReceived(String data) {

        // 将改变的收藏状态保存起来(更新数据)
        adapter.contents.get(position).is_favorite = "0";
    }
}
