/*
 * Volley success listener that receives the response string and discards it.
 */
package cc.zentelin.chedan.adapter;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener<String> {

	final ContentListAdapter2 owner;

	StringResponseListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public void onResponse(String arg0) {
	}

}
