/*
 * Entry screen that WeChat starts to answer the app. It hands the intent to the open SDK, which
 * calls onReq or onResp, and it finishes on each handled call and whenever the SDK rejects the
 * intent.
 */
package cc.zentelin.chedan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：微信登录授权（LoginShareTip 发出的 SendAuth.Req）完成后，微信启动本页面并带回结果。
 * 授权成功时用返回的 code 换取 openid 和用户资料，交给 LoginShareTip.loginHandler 去登录。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	static final String APP_ID = "YOUR_WECHAT_APP_ID";
	static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
		// handleIntent returns false for an intent that is not a valid WeChat message, so the
		// screen closes at once.
		if (!wxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest callback when the screen is reused.
		setIntent(intent);
		if (!wxApi.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("微信登录", "errCode -> " + resp.errCode);
		// 只处理登录授权的结果；用户取消或拒绝时什么也不做
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH
				&& resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String code = ((SendAuth.Resp) resp).code;
			// The code exchange makes network calls, so it runs on WechatAuthThread, which keeps
			// going after the finish below.
			new WechatAuthThread(code).start();
		}
		finish();
	}
}
