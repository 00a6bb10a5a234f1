/*
 * After Weibo authorization completes, adds the Weibo user id and token from ShareSDK's stored
 * data to the user info map, serializes the map with the given date pattern and posts it as a
 * "weibo" login. Cancelled or failed authorization does nothing.
 */
package cc.zentelin.chedan.ui;

import cc.zentelin.chedan.Application.MyApp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

class WeiboLoginListener implements PlatformActionListener {

	final LoginShareTip host;

	WeiboLoginListener(LoginShareTip loginShareTip) {
		host = loginShareTip;
	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> userInfo) {
		Platform sina = ShareSDK.getPlatform(host.context, SinaWeibo.NAME);
		String token = sina.getDb().getToken();
		String openId = sina.getDb().getUserId();
		// Token and id are read before this check but are used only when user info is present.
		if (null != userInfo) {
			userInfo.put("openid", openId);
			userInfo.put("token", token);
			String json = MyApp.objectToJsonDateSerializer(userInfo,
							"yyy_MM_dd:hh_mm_ss");
			host.postLogin("weibo", json);
		}

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}
}
