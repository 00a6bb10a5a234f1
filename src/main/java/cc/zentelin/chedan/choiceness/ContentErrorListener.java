/*
 * Handles a failed content request for PictureController. It stops the refresh indicator, shows a
 * toast chosen from the error message and marks the owner as finished.
 */
package cc.zentelin.chedan.choiceness;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cc.zentelin.chedan.ui.ToastUtil;

class ContentErrorListener implements Response.ErrorListener {

	final PictureController owner;

	ContentErrorListener(final PictureController owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		Log.e("趣图err", error.getMessage(), error);
		this.owner.refreshLayout.setRefreshing(false);
		// A message starting with java.net.UnknownHostException gives the network toast; any other
		// non-null message gives the busy-server toast, and a null message gives the weak-signal
		// toast.
		if (error != null && error.getMessage() != null && error.getMessage().startsWith("java.net.UnknownHostException")) {
			ToastUtil.show(this.owner.context, "网络异常，请检查连接");
		} else {
			if (error == null || error.getMessage() != null)
				ToastUtil.show(this.owner.context, "用户访问量太大，请稍后再试");
			else {
				ToastUtil.show(this.owner.context, "您的网络信号较差，请稍后再试");
				this.owner.finished = true;
			}
		}
		this.owner.finished = true;
	}

}
