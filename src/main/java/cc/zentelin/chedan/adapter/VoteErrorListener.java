/*
 * Volley error listener for ContentAdapter's vote requests; its empty body drops the error and
 * changes nothing.
 */
package cc.zentelin.chedan.adapter;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class VoteErrorListener implements ErrorListener {
    final ContentAdapter adapter;

    VoteErrorListener(ContentAdapter contentAdapter) {
        adapter = contentAdapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
