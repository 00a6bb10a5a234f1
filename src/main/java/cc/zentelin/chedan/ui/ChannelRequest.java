package cc.zentelin.chedan.ui;

import java.util.HashMap;
import java.util.Map;

class ChannelRequest extends com.android.volley.toolbox.y {

	final UpdateChecker host;

	ChannelRequest(UpdateChecker updateChecker, int get, String url,
			com.android.volley.r<String> listener, com.android.volley.q errorListener) {
		super(get, url, listener, errorListener);
		host = updateChecker;
	}

	@Override
	protected Map<String, String> a() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel", host.versionQuery);
		return params;
	}

}
