/*
 * Volley string request for one content item's detail; Volley calls getParams to build the form
 * body, which sends the global MyApp.memberId, this item's contentId, reply_count 99999 and an
 * empty reply_order, while the given listener and errorListener receive the outcome.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DetailRequest extends StringRequest {
    final DetailActivity activity;
    private final String contentId;

    DetailRequest(DetailActivity activity, int method, String url,
                  Response.Listener<String> listener, Response.ErrorListener errorListener, String contentId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.contentId = contentId;
    }

    // request parameters
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", MyApp.memberId);
        params.put("content_id", contentId);
        params.put("reply_count", "99999");
        params.put("reply_order", "");
        return params;
    }

}
