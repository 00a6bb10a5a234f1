package cc.zentelin.chedan.Application;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request that records a share, sending member_id, content_id and platform.
 */
class ShareRequest extends StringRequest{

	private final String shareContentId;
	
	ShareRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String shareContentId) {
		super(method, url, listener, errorListener);
		this.shareContentId = shareContentId;
	}
	@Override
	protected Map<String, String> getParams() {

		Map<String, String> params = new HashMap<String, String>();

		// Reads memberId when getParams() is called, not when the request was built, so it may still be
		// "-1".
		params.put("member_id", MyApp.memberId);
		params.put("content_id", shareContentId);
		params.put("platform", "none");

		return params;
	}

}
