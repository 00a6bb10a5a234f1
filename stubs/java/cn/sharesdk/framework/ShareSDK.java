/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not available here; no sign-in or share service
 * is rebuilt. getPlatform hands out one Platform object per name. The accounts that showUser
 * signs in with are read from a settings file: the system property "sharesdk.accounts" if set,
 * else stubs/sharesdk-accounts.properties (relative to the working directory), with the keys
 * <Platform NAME>.userId / .userName / .userIcon / .token (e.g. QQ.userId).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

public class ShareSDK {

	private static final String TAG = "ShareSDK";
	private static final String ACCOUNTS_FILE = "stubs/sharesdk-accounts.properties";

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	/** The settings file's accounts; empty if the file cannot be read. */
	static Properties readAccounts() {
		Properties accounts = new Properties();
		File file = new File(System.getProperty("sharesdk.accounts", ACCOUNTS_FILE));
		try {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				accounts.load(reader);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "no accounts read from " + file.getAbsolutePath() + ": " + e);
		}
		return accounts;
	}
}
