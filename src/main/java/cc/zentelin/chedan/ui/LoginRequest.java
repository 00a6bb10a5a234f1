/*
 * Volley POST body for a platform login: the current member id plus the platform name and its
 * serialized user data.
 */
package cc.zentelin.chedan.ui;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

class LoginRequest extends com.android.volley.toolbox.StringRequest {
	private final String platform;
	private final String data;
	final LoginShareTip host;

	LoginRequest(LoginShareTip loginShareTip, int method, String url,
			com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String platform,
			String data) {
		super(method, url, listener, errorListener);
		host = loginShareTip;
		this.platform = platform;
		this.data = data;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Read when Volley builds the body, not at construction, so it holds MyApp.memberId as it
		// is at send time.
		params.put("member_id", MyApp.memberId);
		params.put("platform", platform);
		params.put("data", data);
		return params;
	}

}
