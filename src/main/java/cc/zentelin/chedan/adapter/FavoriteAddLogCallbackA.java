/*
 * Logs the reply to a favorite request and sets is_favorite to "1" on the ContentListAdapter item
 * at the position given to the constructor.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;

class FavoriteAddLogCallbackA implements DataCallback {

	private final int position;
	final ContentListAdapter adapter;

	FavoriteAddLogCallbackA(ContentListAdapter contentListAdapter,
			int position) {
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
