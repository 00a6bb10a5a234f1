/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk), which is not available here.
 * Its user-info map is shaped like QQ's get_user_info reply.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected HashMap<String, Object> userInfo(PlatformDb db) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("ret", 0);
		res.put("msg", "");
		res.put("nickname", db.getUserName());
		res.put("figureurl_qq_1", db.getUserIcon());
		res.put("figureurl_qq_2", db.getUserIcon());
		return res;
	}
}
