package cc.zentelin.chedan;

import android.content.SharedPreferences;
import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.GroupBean;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills the group page from the group/member reply and caches the reply under "GroupData".
 */
class GroupListResponseListener implements Response.Listener<String> {

	final MainActivity activity;

	GroupListResponseListener(MainActivity act) {
		activity = act;
	}

	@Override
	public void onResponse(String response) {
		Log.d("小组", "response -> " + response);
		activity.refreshLayout.setRefreshing(false);
		if (response == null || response.length() <= 0)
			return;
		String utf8Response = "";
		try {
			// Volley decodes the body as ISO-8859-1 when no charset is given; re-encoding
			// recovers the raw bytes so they can be read as UTF-8.
			utf8Response = new String(response.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (utf8Response.length() > 0 && utf8Response.startsWith("{")
				&& utf8Response.endsWith("}")) {
			GroupBean bean = null;
			try {
				bean = JSON.parseObject(utf8Response, GroupBean.class);
			} catch (Exception e) {
				Map<String, String> paramsException = new HashMap<String, String>();
				paramsException.put("title", "小组 json解析错误");
				paramsException.put("description", utf8Response);
				new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",
						paramsException, paramsException, new GroupReportCallback(activity));
			}
			if (bean != null && bean.data != null && bean.data.group != null) {
				// The reply is cached as Volley decoded it; loadCachedData re-decodes it as
				// UTF-8.
				SharedPreferences.Editor editor = activity.getSharedPreferences("data", 0).edit();
				editor.putString("GroupData", response);
				editor.commit();
				activity.groups.clear();
				activity.groups.addAll(bean.data.group);
				activity.groupAdapter.notifyDataSetChanged();
			}
		}
	}
}
