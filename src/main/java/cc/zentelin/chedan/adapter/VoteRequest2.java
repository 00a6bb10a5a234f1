/*
 * A Volley POST string request for one vote, created by ContentAdapter.vote. It holds the content
 * id and the vote value, and Volley calls getParams to form-encode member_id, content_id and vote
 * into the body.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VoteRequest2 extends StringRequest {
    final ContentAdapter adapter;
    private final String contentId;
    private final String vote;

    VoteRequest2(ContentAdapter contentAdapter, int method, String url, Listener<String> listener, ErrorListener errorListener,
            String id, String vote) {
        super(method, url, listener, errorListener);
        adapter = contentAdapter;
        contentId = id;
        this.vote = vote;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // MyApp.memberId is read when Volley builds the body, not when the request is constructed.
        params.put("member_id", MyApp.memberId);
        params.put("content_id", contentId);
        params.put("vote", vote);

        return params;
    }
}
