/*
 * Volley string request for the choiceness feed that sends its query as form parameters. These are
 * the member id, group 0, type "choice", a count chosen by the refresh flag, and the owner's newId
 * and oldId.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ChoicenessRequest extends StringRequest { final ChoicenessController owner;
    private final boolean refresh;

    ChoicenessRequest(ChoicenessController owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean refresh) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", MyApp.memberId);
        params.put("group_id", "0");
        params.put("type", "choice");
        // A refresh asks for 20 items; otherwise 9999 is sent as the count.
        if (refresh)
            params.put("count", "20");
        else
            params.put("count", "9999");
        // The ids are read each time getParams runs, not at construction, so the controller's
        // current values are the ones sent.
        params.put("new_id", owner.newId);
        params.put("old_id", owner.oldId);
        return params;
    }
}
