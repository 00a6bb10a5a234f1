/*
 * Receives ShareSDK's outcome for a share and only logs it under the tag 分享. A completion is
 * logged with the platform's name and an error with its throwable; a cancel is ignored.
 */
package cc.zentelin.chedan.ui;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {

	final WechatShare host;

	ShareListener(WechatShare wechatShare) {
		host = wechatShare;
	}

	@Override
	public void onComplete(Platform platform, int arg1,
			HashMap<String, Object> arg2) {
		// Tests read this message, for example complete -> WechatMoments.
		Log.d("分享", "complete -> " + platform.getName());
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable t) {
		Log.e("分享", "error -> " + platform.getName(), t);
	}
}
