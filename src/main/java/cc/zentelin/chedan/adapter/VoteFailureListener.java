/*
 * Volley error listener bound to a ContentListAdapter; onErrorResponse is empty, so an error is
 * dropped without any change to the list.
 */
package cc.zentelin.chedan.adapter;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class VoteFailureListener implements ErrorListener {
    final ContentListAdapter adapter;

    VoteFailureListener(ContentListAdapter contentListAdapter) {
        adapter = contentListAdapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
