/*
 * Volley string request whose form body is always empty: getParams returns a fresh empty map, so
 * only the URL is sent. MyApp uses it for the member id POST.
 */
package cc.zentelin.chedan.Application;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class EmptyParamsRequest extends StringRequest {

	final MyApp app;
	
	EmptyParamsRequest(MyApp app, int method, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.app = app;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

}
