/*
 * Forwards a successful choiceness reply, with the refresh flag fixed at creation, to the owner's
 * onChoicenessResponse. The refresh spinner is stopped first.
 */
package cc.zentelin.chedan.choiceness;

import com.android.volley.Response;

class ChoicenessResponseListener implements Response.Listener<String> { final ChoicenessController owner;
    private final boolean refresh;

    ChoicenessResponseListener(ChoicenessController owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(String s) {
        owner.refreshLayout.setRefreshing(false);
        owner.onChoicenessResponse(s, refresh);
    }
}
