/*
 * Handles a failed group detail request. It stops the loading state and refresh spinner, shows a
 * toast chosen by the error, turns off further paging, shows the bottom bar and collapses the
 * empty view.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cc.zentelin.chedan.ui.ToastUtil;

class GroupDetailErrorListener implements Response.ErrorListener {

	final GroupDetailActivity activity;

	GroupDetailErrorListener(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		// A message such as "java.net.UnknownHostException: host" picks the connection toast, and
		// a null message picks the weak-signal toast. Every other case, a null error included,
		// picks the busy-server toast.
		if (error != null && error.getMessage() != null
				&& error.getMessage().startsWith("java.net.UnknownHostException")) {
			ToastUtil.show(activity, "网络异常，请检查连接");
		} else if (error != null && error.getMessage() == null) {
			ToastUtil.show(activity, "您的网络信号较差，请稍后再试");
			activity.hasMore = false;
		} else {
			ToastUtil.show(activity, "用户访问过多，请稍后再试");
		}
		activity.hasMore = false;
		activity.bottomBar.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
		if (activity.emptyView != null) {
			ViewGroup.LayoutParams localLayoutParams = activity.emptyView
					.getLayoutParams();
			// Height 0 plus a cancelled animation keep the empty view from taking space.
			localLayoutParams.height = 0;
			activity.emptyView.setLayoutParams(localLayoutParams);
			if (activity.emptyView.getAnimation() != null) {
				activity.emptyView.getAnimation().cancel();
				activity.emptyView.clearAnimation();
			}
		}
	}
}
