/*
 * A Volley string request that sends the current member id, a content id and a vote value as form
 * parameters.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VoteRequest extends StringRequest {

	final ContentListAdapter2 owner;

	private final String contentId;

	private final String vote;

	VoteRequest(ContentListAdapter2 adapter, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String contentId,
			String vote) {
		super(method, url, listener, errorListener);
		owner = adapter;
		this.contentId = contentId;
		this.vote = vote;
	}

	// Request parameters for the vote
	@Override
	protected Map<String, String> getParams() {
		// A new map is built on each call, so member_id is whatever MyApp.memberId holds when
		// Volley builds the body; Volley reads these only for requests that carry a body, such as
		// POST.
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("content_id", contentId);
		params.put("vote", vote);
		return params;

	}
}
