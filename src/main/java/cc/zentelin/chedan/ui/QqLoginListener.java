/*
 * After QQ authorization completes, adds the QQ user id from ShareSDK's stored data to the user
 * info map, serializes the map to JSON and posts it as a "qq" login. Cancelled or failed
 * authorization does nothing.
 */
package cc.zentelin.chedan.ui;

import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

class QqLoginListener implements PlatformActionListener {

	final LoginShareTip host;

	QqLoginListener(LoginShareTip loginShareTip) {
		host = loginShareTip;
	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> userInfo) {
		String openId = ShareSDK.getPlatform(host.context, QQ.NAME).getDb().getUserId();
		// With no user info nothing is posted and the user gets no message.
		if (null != userInfo) {
			userInfo.put("openid", openId);
			String json = MyApp.objectToJsonDateSerializer(
					userInfo, "yyy_MM_dd:hh_mm_ss");
			Log.i("Login", "==" + json);
			host.postLogin("qq", json);
		}

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}
}
