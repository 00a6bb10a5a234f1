package cc.zentelin.chedan;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cc.zentelin.chedan.ui.ToastUtil;

/**
 * A failed member request tells the user with a toast.
 */
class LoginErrorListener implements Response.ErrorListener {

	final LoginActivity activity;

	LoginErrorListener(LoginActivity act) {
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, "网络异常，请检查连接");
	}
}
