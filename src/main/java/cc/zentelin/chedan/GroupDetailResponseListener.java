/*
 * On a successful group detail request, clears the loading flag, hides the bottom bar and stops
 * the refresh spinner before handing the body to handleLatestResponse.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.view.View;

import com.android.volley.Response;

class GroupDetailResponseListener implements Response.Listener<String> {

	final GroupDetailActivity activity;

	GroupDetailResponseListener(GroupDetailActivity act) {
		activity = act;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResponse(String response) {
		activity.loading = false;
		activity.bottomBar.setVisibility(View.GONE);
		activity.refreshLayout.setRefreshing(false);
		activity.handleLatestResponse(response);
	}
}
