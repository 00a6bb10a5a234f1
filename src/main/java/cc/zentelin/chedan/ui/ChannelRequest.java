/*
 * Volley string request whose form body carries the host's channel value.
 */
package cc.zentelin.chedan.ui;

import java.util.HashMap;
import java.util.Map;

class ChannelRequest extends com.android.volley.toolbox.StringRequest {

	final UpdateChecker host;

	ChannelRequest(UpdateChecker updateChecker, int method, String url,
			com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		host = updateChecker;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel", host.channel);
		return params;
	}

}
