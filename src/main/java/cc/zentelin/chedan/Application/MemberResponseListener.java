/*
 * Handles the reply to the member id request. It re-decodes the body and parses it into a
 * MemberBean. On success it stores the id in MyApp.memberId and under "member_id" in the
 * "userInfo" preferences, which MyApp.onCreate reads at the next launch.
 */
package cc.zentelin.chedan.Application;

import android.content.Context;
import android.util.Log;

import cc.zentelin.chedan.Bean.MemberBean;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取到会员ID后更新并缓存会员ID
 *
 */
class MemberResponseListener implements Response.Listener<String> {

	final MyApp app;
	
	MemberResponseListener(MyApp app) {
		super();
		this.app = app;
	}

	@Override
	public void onResponse(String response) {
		Log.d("\u9352\u6d98\u7f13\u7490\ufe40\u5f7f", "response -> " + response);
		if (response != null && response.length() > 0) {
			String raw = "";
			try {
				// The body's characters are turned back into ISO-8859-1 bytes and read as UTF-8,
				// which recovers text that was decoded as Latin-1; if this throws, raw stays empty
				// and nothing more happens.
				raw = new String(response.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// A body that is not shaped like a JSON object leaves memberId unchanged.
			if (raw.length() > 0 && raw.startsWith("{") && raw.endsWith("}")) {

				MemberBean memberBean = null;

				try {
					memberBean = JSON.parseObject(raw, MemberBean.class);
				} catch (Exception e) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("title",
							"\u947e\u5cf0\u5f47\u9422\u3126\u57dbid json\u7459\uff46\u703d\u95bf\u6b12\ue1e4");
					params.put("description", raw);
					new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",
							params, params,
							new MemberErrorReportListener(this));
				}

				if (memberBean != null && memberBean.data != null
						&& memberBean.data.id != null) {
					// 处理得到的id
					MyApp.memberId = memberBean.data.id;

					// 添加缓存
					app.preferences = app.getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					app.preferencesEditor = app.preferences.edit();
					app.preferencesEditor.putString("member_id", MyApp.memberId);
					// commit writes the preference to storage before it returns.
					app.preferencesEditor.commit();
				} else {
					// A parse failure, or a reply without data.id, resets the id to "-1", so the
					// next onCreate asks for one again.
					MyApp.memberId = "-1";
				}
			}
		}
	}
}
