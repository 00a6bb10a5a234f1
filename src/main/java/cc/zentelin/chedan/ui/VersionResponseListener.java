/*
 * Logs the raw version reply at debug level, then hands it to parseVersionResponse, which always
 * ends by calling checkUpdate.
 */
package cc.zentelin.chedan.ui;

import android.util.Log;

import com.android.volley.Response;

class VersionResponseListener implements Response.Listener<String> {
	final UpdateChecker owner;

	VersionResponseListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {

		Log.d("获得版本信息", "response -> " + response);
		owner.parseVersionResponse(response);
	}
}
