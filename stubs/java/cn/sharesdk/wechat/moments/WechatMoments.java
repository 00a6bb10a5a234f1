/*
 * Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk), which is not available here.
 * Its user-info map is shaped like WeChat's userinfo reply.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> userInfo(PlatformDb db) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("headimgurl", db.getUserIcon());
		return res;
	}
}
