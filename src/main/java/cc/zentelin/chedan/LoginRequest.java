/*
 * Volley string request whose getParams returns an empty map, so a POST made with it carries no
 * form fields; the activity reference is not read here.
 */
package cc.zentelin.chedan;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LoginRequest extends StringRequest {

	final LoginActivity activity;

	LoginRequest(LoginActivity act, int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		activity = act;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}
}
