/*
 * Volley string request for the video feed that sends its query as form parameters. These are the
 * member id, group 0, type "video", a count set by the refresh flag, and the VideoFeed's newId and
 * oldId, read each time getParams runs.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VideoListRequest extends StringRequest { final VideoFeed parent;

    VideoListRequest(VideoFeed owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean refresh) {
        super(method, url, listener, errorListener);
        this.parent = owner;
        this.refresh = refresh;
    }

    /**
     * This field is declared after the constructor but assigned in it. Its only use is to choose
     * the count sent in getParams.
     */
    private final boolean refresh;

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", MyApp.memberId);
        params.put("group_id", "0");
        params.put("type", "video");
        // A refresh asks for 20 items; otherwise 9999 is sent as the count.
        if (refresh)
            params.put("count", "20");
        else
            params.put("count", "9999");
        params.put("new_id", parent.newId);
        params.put("old_id", parent.oldId);
        return params;
    }
}
