/*
 * Volley success listener for ContentAdapter's vote requests; its empty body ignores the reply.
 */
package cc.zentelin.chedan.adapter;

import com.android.volley.Response.Listener;

class VoteSuccessListener implements Listener<String> {
    final ContentAdapter adapter;

    VoteSuccessListener(ContentAdapter contentAdapter) {
        adapter = contentAdapter;
    }

    @Override
    public void onResponse(String response) {
    }
}
