/*
 * Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk), which is not available here.
 * Its user-info map is shaped like Weibo's users/show reply.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> userInfo(PlatformDb db) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("idstr", db.getUserId());
		res.put("screen_name", db.getUserName());
		res.put("name", db.getUserName());
		res.put("profile_image_url", db.getUserIcon());
		res.put("avatar_large", db.getUserIcon());
		return res;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
