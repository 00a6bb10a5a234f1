/*
 * Handles the server reply to account creation. The body is re-decoded as UTF-8 and, when it looks
 * like a JSON object, parsed into a MemberBean. The member id is then stored in MyApp and in the
 * "userInfo" preferences. A parse failure files an error report with the raw body and leaves the
 * id at "-1".
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.MemberBean;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class CreateAccountResponseListener implements Response.Listener<String> {

	final LoginActivity activity;

	CreateAccountResponseListener(LoginActivity act) {
		activity = act;
	}

	@Override
	public void onResponse(String response) {
		Log.d("创建账号", "response -> " + response);
		// Null or empty bodies return at once and leave MyApp.memberId unchanged.
		if (response == null || response.length() <= 0) {
			return;
		}

		String responseUtf8 = "";
		try {
			// Re-encoding as ISO-8859-1 gives back one byte per char, and those bytes are then
			// read as UTF-8. If that fails, the string stays empty and nothing below runs.
			responseUtf8 = new String(response.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (responseUtf8.length() > 0 && responseUtf8.startsWith("{")
				&& responseUtf8.endsWith("}")) {
			MemberBean memberBean = null;
			try {
				memberBean = JSON.parseObject(responseUtf8,
						MemberBean.class);
			} catch (Exception e) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("title", "用户信息json解析错误");
				params.put("description", responseUtf8);
				new ErrorReportRequest(MyApp.serverUrl
						+ "app/errorReport?", params, params,
						new CreateAccountErrorCallback(this));
			}
			// Without a non-null data.id the member id becomes "-1", so a body like {"status":500}
			// also gives "-1".
			if (memberBean != null && memberBean.data != null
					&& memberBean.data.id != null) {
				MyApp.memberId = memberBean.data.id;
				activity.prefs = activity.getSharedPreferences(
						"userInfo", 0);
				activity.editor = activity.prefs.edit();
				activity.editor.putString("member_id", MyApp.memberId);
				activity.editor.commit();
			} else {
				MyApp.memberId = "-1";
			}
		}
	}
}
