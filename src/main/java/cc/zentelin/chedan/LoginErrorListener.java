package cc.zentelin.chedan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Login errors are ignored with no user feedback.
 */
class LoginErrorListener implements Response.ErrorListener {

	final LoginActivity activity;

	LoginErrorListener(LoginActivity act) {
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
