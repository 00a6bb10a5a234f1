/*
 * Volley error listener that drops every error; share uses it, so a failed share count request
 * passes unnoticed.
 */
package cc.zentelin.chedan.Application;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 静默执行不需要任务操作错误方法
 *
 */
class NoOpErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
