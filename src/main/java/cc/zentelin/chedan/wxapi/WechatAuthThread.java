package cc.zentelin.chedan.wxapi;

import android.os.Message;
import android.util.Log;

import cc.zentelin.chedan.Bean.WeiXinLoginBean;
import cc.zentelin.chedan.ui.LoginShareTip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Exchanges the code from WeChat's sign-in for the access token and openid, reads the user's
 * profile with them, and hands the profile (JSON text, with the openid) to
 * LoginShareTip.loginHandler, which posts it as the "weixin_weidan" platform login.
 */
class WechatAuthThread extends Thread {
	private final String code;

	WechatAuthThread(String code) {
		this.code = code;
	}

	@Override
	public void run() {
		String tokenJson = WechatSignInService.accessToken(WXEntryActivity.APP_ID,
				WXEntryActivity.APP_SECRET, code);
		Log.d("微信登录", "access_token -> " + tokenJson);
		WeiXinLoginBean login = null;
		try {
			login = JSON.parseObject(tokenJson, WeiXinLoginBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (login == null || login.access_token == null || login.openid == null) {
			return;
		}
		String userJson = WechatSignInService.userInfo(login.access_token, login.openid);
		Log.d("微信登录", "userinfo -> " + userJson);
		JSONObject user = null;
		try {
			user = JSON.parseObject(userJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user == null || user.getString("openid") == null) {
			return;
		}
		if (LoginShareTip.loginHandler != null) {
			Message msg = LoginShareTip.loginHandler.obtainMessage();
			msg.obj = user.toJSONString();
			LoginShareTip.loginHandler.sendMessage(msg);
		}
	}
}
