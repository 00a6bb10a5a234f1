/*
 * Volley string request for a group's content list, whose form parameters come from MyApp and the
 * activity when getParams runs.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class GroupDetailRequest extends StringRequest {

	final GroupDetailActivity activity;

	GroupDetailRequest(GroupDetailActivity act, int method, String url,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		activity = act;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley builds the POST body from this map, so memberId, groupId, newId and oldId are
		// read at send time; count asks for 15 items.
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("group_id", activity.groupId);
		params.put("type", "all");
		params.put("count", "15");
		params.put("new_id", activity.newId);
		params.put("old_id", activity.oldId);
		return params;
	}
}
