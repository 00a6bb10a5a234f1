/*
 * Only logs the failed version request with its message and throwable. No update check follows.
 */
package cc.zentelin.chedan.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {
	final UpdateChecker owner;

	VersionErrorListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("获得版本信息", error.getMessage(), error);
	}
}
