/*
 * Volley success listener bound to a ContentListAdapter; onResponse is empty, so the server's
 * reply is not read.
 */
package cc.zentelin.chedan.adapter;

import com.android.volley.Response.Listener;

class VoteResponseListener implements Listener<String> {
    final ContentListAdapter adapter;

    VoteResponseListener(ContentListAdapter contentListAdapter) {
        adapter = contentListAdapter;
    }

    @Override
    public void onResponse(String response) {
    }
}
