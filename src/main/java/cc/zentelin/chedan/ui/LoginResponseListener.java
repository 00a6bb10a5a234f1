/*
 * Handles the server's reply to a platform login. A reply that decodes to a JSON object is parsed
 * into a PlatformBean; status "200" with a member id stores the profile in userInfo preferences,
 * sets MyApp.memberId, notifies the attached WebView and handler, and clears the static WeChat
 * handler. Any other parsed outcome blanks the stored profile fields and shows a failure toast. A
 * parse exception builds an error report holding the raw text and then falls through to that
 * failure branch. Empty or non-object replies are ignored without any message.
 */
package cc.zentelin.chedan.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.PlatformBean;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class LoginResponseListener implements com.android.volley.Response.Listener<String> {

    final LoginShareTip host;

    LoginResponseListener(LoginShareTip loginShareTip) {
        host = loginShareTip;
    }

    @Override
    public void onResponse(String s) {
        Log.d("登录", "response -> " + s);
        if ((s != null) && (s.length() > 0)) {
            String result = "";
            try {
                // Volley decodes a body that has no charset header as ISO-8859-1; re-encoding
                // recovers the raw bytes so they can be read as UTF-8. If this throws, result
                // stays empty and the checks below skip everything.
                result = new String(s.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if ((result.length() > 0) && result.startsWith("{")
                    && result.endsWith("}")) {
                PlatformBean platformBean = null;
                try {
                    platformBean = JSON.parseObject(result, PlatformBean.class);
                } catch (Exception e) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("title", "登陆平台 json解析错误");
                    params.put("description", result);

                    // Built with the same map for both parameter arguments and a callback that
                    // ignores the reply; platformBean stays null, so the failure branch below
                    // runs.
                    new ErrorReportRequest(MyApp.serverUrl + "app/"
                    + "errorReport?", params, params,
                    new ErrorReportCallback(this));

                }
                if ((platformBean != null) && (platformBean.data != null)
                        && (platformBean.data.id != null)
                        && (platformBean.status != null)
                        && platformBean.status.equals("200")) {

                    host.prefs = host.context.getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE);
                    host.prefsEditor = host.prefs.edit();
                    host.prefsEditor.putString("member_id", platformBean.data.id);
                    host.prefsEditor.putString("name", platformBean.data.name);
                    host.prefsEditor.putString("email", platformBean.data.email);
                    host.prefsEditor
                            .putString("avatar", platformBean.data.avatar);
                    host.prefsEditor.putString("create_at",
                            platformBean.data.create_at);
                    host.prefsEditor.putString("create_ts",
                            platformBean.data.create_ts);
                    host.prefsEditor.commit();
                    MyApp.memberId = platformBean.data.id;
                    ToastUtil.show(host.context, "登录成功");
                    if (host.webView != null) {
                        // 转义后放入JS字符串字面量
                        String escapedId = MyApp.memberId.replace("\\", "\\\\")
                                .replace("'", "\\'");
                        host.webView.loadUrl("javascript:login('"
                                + escapedId + "')");
                    }
                    // The login has finished, so the static WeChat handler is dropped.
                    LoginShareTip.loginHandler = null;
                    if (host.handler != null) {
                        Message message = host.handler.obtainMessage();
                        // Only arg2 is set; what stays 0.
                        message.arg2 = 6;
                        host.handler.sendMessage(message);
                    }
                } else {
                    ToastUtil.show(host.context, "登录失败，请稍后重试");
                    host.prefs = host.context.getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE);
                    host.prefsEditor = host.prefs.edit();
                    // member_id is left unchanged here; only the profile fields are blanked.
                    host.prefsEditor.putString("name", "");
                    host.prefsEditor.putString("email", "");
                    host.prefsEditor.putString("avatar", "");
                    host.prefsEditor.putString("create_at", "");
                    host.prefsEditor.putString("create_ts", "");
                    host.prefsEditor.commit();
                }

            }
        }
    }
}
