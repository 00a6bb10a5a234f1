/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which is not available here; Getui's push
 * service is not rebuilt. initialize(ctx) registers the device as the SDK does: it hands the
 * app's client id to the app's receiver as a broadcast with action
 * "com.igexin.sdk.action.<PUSH_APPID>" (PUSH_APPID from the manifest's meta-data, else
 * YOUR_GETUI_APPID) and extras "action" = 10002 (GET_CLIENTID), "clientid". The client id is made
 * once and kept in the shared preferences "getui_stub".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class PushManager {

	private static final String TAG = "PushManager";
	private static final int GET_CLIENTID = 10002;
	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		Context appContext = context.getApplicationContext();
		SharedPreferences prefs = appContext.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent("com.igexin.sdk.action." + appId(appContext));
		intent.setPackage(appContext.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", clientId);
		appContext.sendBroadcast(intent);
		Log.d(TAG, "initialized, clientid " + clientId);
	}

	private static String appId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.getString("PUSH_APPID") != null) {
				return metaData.getString("PUSH_APPID");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "no package info: " + e);
		}
		return "YOUR_GETUI_APPID";
	}
}
