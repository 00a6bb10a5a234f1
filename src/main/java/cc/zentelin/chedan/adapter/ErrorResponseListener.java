/*
 * Receives Volley request errors and ignores them; no state or view changes on failure.
 */
package cc.zentelin.chedan.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {

	final ContentListAdapter2 owner;

	ErrorResponseListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

}
