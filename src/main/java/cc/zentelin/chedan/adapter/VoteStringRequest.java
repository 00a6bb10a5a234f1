/*
 * A Volley string request carrying one vote for a ContentListAdapter. The method, URL and
 * listeners are passed through to StringRequest, and getParams supplies member_id, content_id and
 * vote as form parameters for the body.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VoteStringRequest extends StringRequest {
    final ContentListAdapter adapter;
    private final String contentId;
    private final String vote;

    VoteStringRequest(ContentListAdapter contentListAdapter, int method, String url, Listener<String> listener, ErrorListener errorListener, String contentId, String vote) {
        super(method, url, listener, errorListener);
        adapter = contentListAdapter;
        this.contentId = contentId;
        this.vote = vote;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // memberId comes from MyApp at the moment Volley asks for the parameters, not from
        // construction time.
        params.put("member_id", MyApp.memberId);
        params.put("content_id", contentId);
        params.put("vote", vote);

        return params;
    }
}
