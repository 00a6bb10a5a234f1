/*
 * Volley listener that writes each share response body to the debug log and does nothing else.
 */
package cc.zentelin.chedan.Application;

import android.util.Log;

import com.android.volley.Response;

/**
 * 记录日志执行方法
 *
 */
class LogResponseListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {

		Log.d("\u9352\u55d5\u97e9\u93b4\u612c\u59db", "response -> " + response);
		
	}

}
