/*
 * Passes a successful video reply and its refresh flag to the VideoFeed's handleResponse. Unlike
 * the choiceness listener, it stops the spinner after handling the reply rather than before.
 */
package cc.zentelin.chedan.choiceness;

import com.android.volley.Response;

class VideoResponseListener implements Response.Listener<String> { final VideoFeed parent;

    VideoResponseListener(VideoFeed owner, boolean refresh) {
        this.parent = owner;
        this.refresh = refresh;
    }

    private final boolean refresh;

    @Override
    public void onResponse(String s) {
        parent.handleResponse(s, refresh);
        parent.refreshLayout.setRefreshing(false);
    }
}
