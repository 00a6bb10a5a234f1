/*
 * Volley error listener whose handler does nothing, so a failed member id request leaves
 * MyApp.memberId as it was.
 */
package cc.zentelin.chedan.Application;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 忽略错误执行方法,用于静默执行,不影响用户的请求
 *
 */
class IgnoringErrorListener implements Response.ErrorListener {

	final MyApp app;
	
	IgnoringErrorListener(MyApp app) {
		super();
		this.app = app;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
