/*
 * Stand-in for WeChat's own sign-in web service (api.weixin.qq.com: sns/oauth2/access_token and
 * sns/userinfo), which cannot be reached here. No sign-in service is rebuilt: every non-empty
 * code from SendAuth.Resp signs in the one made-up account below and gets a fresh access token;
 * the replies are the JSON texts the two endpoints give, errors included
 * ({"errcode":40029,"errmsg":"invalid code"}, {"errcode":40001,...} for an unknown token).
 * The account's values may be changed with the system properties wechat.openid,
 * wechat.nickname and wechat.headimgurl.
 */
package cc.zentelin.chedan.wxapi;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WechatSignInService {

	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static int issued = 0;

	private static String openid() {
		return System.getProperty("wechat.openid", "oWx-tester-0001");
	}

	/** sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code */
	public static synchronized String accessToken(String appId, String secret, String code) {
		if (code == null || code.length() == 0) {
			return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
		}
		issued++;
		String token = "wx-access-token-" + issued;
		tokens.put(token, openid());
		JSONObject reply = new JSONObject();
		reply.put("access_token", token);
		reply.put("expires_in", 7200);
		reply.put("refresh_token", "wx-refresh-token-" + issued);
		reply.put("openid", openid());
		reply.put("scope", "snsapi_userinfo");
		reply.put("unionid", "u-" + openid());
		return reply.toJSONString();
	}

	/** sns/userinfo?access_token&openid */
	public static synchronized String userInfo(String accessToken, String openid) {
		String owner = tokens.get(accessToken);
		if (owner == null || !owner.equals(openid)) {
			return "{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid or not latest\"}";
		}
		JSONObject reply = new JSONObject();
		reply.put("openid", openid);
		reply.put("nickname", System.getProperty("wechat.nickname", "Tester X"));
		reply.put("sex", 0);
		reply.put("province", "");
		reply.put("city", "");
		reply.put("country", "");
		reply.put("headimgurl", System.getProperty("wechat.headimgurl", ""));
		reply.put("privilege", new String[0]);
		reply.put("unionid", "u-" + openid);
		return reply.toJSONString();
	}
}
