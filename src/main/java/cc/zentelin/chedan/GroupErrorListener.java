package cc.zentelin.chedan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cc.zentelin.chedan.ui.ToastUtil;

/**
 * Stops the group page's spinner and tells the user why the group list did not load.
 */
class GroupErrorListener implements Response.ErrorListener {

	final MainActivity activity;

	GroupErrorListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.refreshLayout.setRefreshing(false);
		if (error != null && error.getMessage() != null
				&& error.getMessage().startsWith("java.net.UnknownHostException")) {
			ToastUtil.show(activity, "网络异常，请检查连接");
		} else if (error != null && error.getMessage() == null) {
			ToastUtil.show(activity, "您的网络信号较差，请稍后再试");
		} else {
			ToastUtil.show(activity, "用户访问过多，请稍后再试");
		}
	}
}
