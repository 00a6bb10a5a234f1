/*
 * Shows a toast for a failed login request, choosing the text from the error's message.
 */
package cc.zentelin.chedan.ui;

import android.util.Log;

import com.android.volley.VolleyError;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {

    final LoginShareTip host;

    LoginErrorListener(LoginShareTip loginShareTip) {
        host = loginShareTip;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("登录", error.getMessage(), error);
        // A VolleyError built around a cause takes the cause's toString as its message, so a
        // failed DNS lookup starts with the exception's class name.
        if ((error != null) && (error.getMessage() != null)
                && error.getMessage().startsWith("java.net.UnknownHostException")) {
            ToastUtil.show(host.context, "网络异常，请检查连接");
        } else if ((error != null) && (error.getMessage() == null)) {
            ToastUtil.show(host.context, "您的网络信号较差，请稍后再试");
        } else {
            ToastUtil.show(host.context, "用户访问量太大，请稍后再试");
        }
    }

}
