/*
 * Receives the WeChat login result as a String in msg.obj and posts it as a weixin_weidan login;
 * any other obj type throws ClassCastException.
 */
package cc.zentelin.chedan.ui;

import android.os.Handler;
import android.os.Message;

class WechatLoginHandler extends Handler {
	final LoginShareTip host;

	WechatLoginHandler(LoginShareTip loginShareTip) {
        host = loginShareTip;
    }

	@Override
	public void handleMessage(Message msg) {
		String openIdJsonStr = (String) msg.obj;
		host.postLogin("weixin_weidan", openIdJsonStr);
	}
}
