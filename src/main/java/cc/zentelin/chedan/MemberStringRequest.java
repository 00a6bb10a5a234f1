package cc.zentelin.chedan;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request for the member's group list. GroupMemberUrl signs member_id but leaves it out of
 * the URL, so it travels in the body.
 */
class MemberStringRequest extends StringRequest {

	final MainActivity activity;

	MemberStringRequest(MainActivity act, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		activity = act;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		return params;
	}
}
