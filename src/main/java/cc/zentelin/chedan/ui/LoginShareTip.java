/*
 * Shows a full-screen login popup offering Weibo, QQ and WeChat, and sends the chosen platform's
 * user data to the server. A platform button closes the popup and starts that platform's
 * authorization; the Weibo and QQ listeners and the WeChat handler each call postLogin, whose
 * LoginRequest reply goes to LoginResponseListener or LoginErrorListener. Those listeners use this
 * instance's context, preferences, handler and WebView. The popup is held in a static field, so
 * one popup is shared by all instances and hideView can close it without an instance.
 */
package cc.zentelin.chedan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.util.OpenPlatformUrl;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.Request.Method;

public class LoginShareTip implements OnClickListener {
	Context context;

	private LinearLayout container;
	private ImageView weiboButton;
	private ImageView wechatButton;
	private ImageView qqButton;
	private ImageView closeButton;

	private View view = null;
	private static PopupWindow popupWindow = null;
	SharedPreferences prefs;
	// Handler
	Handler handler;
	SharedPreferences.Editor prefsEditor;

	private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
	/**
	 * Set when WeChat login starts and cleared after a successful login; its handleMessage expects
	 * the WeChat result as a String in obj.
	 */
	public static Handler loginHandler;
	/**
	 * Set only by the WebView overload of showVersionTip; when present, a successful login calls
	 * the page's login function.
	 */
	WebView webView;
	public LoginShareTip(Context context){
		this(context, null);
	}
	public LoginShareTip(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * wxApi is created in showVersionTip, so this works only after the popup has been shown.
	 */
	private void sendWechatAuth() {
		com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);
	}

	final void postLogin(String platform, String data) {
		// The member id, platform and data go into the URL and again into the POST body through
		// LoginRequest.getParams.
		String url = OpenPlatformUrl.getUrl(MyApp.memberId, platform, data);
		MyApp.getRequestQueue(context).add(new LoginRequest(this, Method.POST, url,
				new LoginResponseListener(this),
				new LoginErrorListener(this), platform, data));
	}

	public static void hideView() {

		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
	}

	public PopupWindow getPopupWindow() {
		return LoginShareTip.popupWindow;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// Runs on every click, including the ones that only close the popup.
		ShareSDK.initSDK(context);
		// 获取微博实例
		Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// 获取qq实例
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		switch (v.getId()) {
		// 关闭
		case R.id.LinearLayout_poplogin_root:
		case R.id.share_close:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
			break;

		// 微博登陆
		case R.id.sina_share:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
			sina.setPlatformActionListener(new WeiboLoginListener(this));
			sina.showUser(null);
			break;

		// QQ登陆
		case R.id.qq_share:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
			qq.setPlatformActionListener(new QqLoginListener(this));
			qq.showUser(null);
			break;

		// 微信登陆
		case R.id.wechat_share:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
			sendWechatAuth();
			// Stored statically after the request is sent, so the WeChat result can be routed back
			// to this instance.
			loginHandler = new WechatLoginHandler(this);
			break;

		default:
			break;
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	public void showVersionTip() {
		view = LayoutInflater.from(context).inflate(R.layout.share, null);
		weiboButton = (ImageView) view.findViewById(R.id.sina_share);
		wechatButton = (ImageView) view.findViewById(R.id.wechat_share);
		qqButton = (ImageView) view.findViewById(R.id.qq_share);
		closeButton = (ImageView) view.findViewById(R.id.share_close);
		container = (LinearLayout) view.findViewById(R.id.container_share);
		
		// 注册微信
		wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (!wxApi.isWXAppInstalled()) {
			// Hidden when WeChat is not installed, so its click case cannot be reached.
			wechatButton.setVisibility(View.GONE);
		}
		// 设置点击监听
		view.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		container.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context
				.getResources().getColor(R.color.half_transparency)));
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
	}
	
	public void showVersionTip(WebView webView){
		showVersionTip();
		// Assigned after the popup is shown; LoginResponseListener reads it only when a login
		// reply arrives.
		this.webView = webView;
	}

}
