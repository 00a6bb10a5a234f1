/*
 * Shows one content item's web page in a configured WebView, framed by a native toolbar for going
 * back, commenting, favoriting and sharing. onCreate reads the item's id, type, share link and
 * flags from the intent extras. It builds the page URL from the share link, member id, login state
 * and day or night mode, and routes every toolbar button to onClick. A comment is posted to the
 * server by postReply and also echoed into the page through its JavaScript reply function. Helper
 * classes such as the web clients, the JS bridge and the resize listener get this activity and
 * read its package-visible fields.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.View.ResizeLayout;
import cc.zentelin.chedan.util.CommonUtils;
import cc.zentelin.chedan.ui.AnimationUtil;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class QuarrelActivity extends Activity implements OnClickListener {
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.loadingIcon)
	ImageView loadingIcon;
	private Animation rotateAnimation;
	Handler handler = null;
	private SharedPreferences prefs;
	@ViewInject(R.id.resizeLayout)
	private ResizeLayout resizeLayout;

	// 点击头部-返回键
	@ViewInject(R.id.backButton)
	private ImageView backButton;
	// 点击头部-评论
	@ViewInject(R.id.commentButton)
	private ImageView commentButton;
	// 点击头部-收藏
	@ViewInject(R.id.favoriteLayout)
	private FrameLayout favoriteLayout;
	@ViewInject(R.id.favoriteIcon)
	private ImageView favoriteIcon;
	@ViewInject(R.id.favoriteAnim)
	private ImageView favoriteAnim;
	// 点击头部-分享
	@ViewInject(R.id.shareButton)
	private ImageView shareButton;
	@ViewInject(R.id.toolbarLayout)
	LinearLayout toolbarLayout;

	// 底部评论模块
	@ViewInject(R.id.replyLayout)
	LinearLayout replyLayout;
	@ViewInject(R.id.replyInput)
	EditText replyInput;
	@ViewInject(R.id.sendButton)
	Button sendButton;

	private InputMethodManager imm;

	/**
	 * contentId names the item in server calls and sharing. itemId is passed to the page's reply
	 * function, and for poll content an itemId of "0" blocks commenting.
	 */
	String contentId, itemId, loginState, shareUrl;
	String title, imageUrl, type;

	/**
	 * When false, onCreate hides the comment button.
	 */
	private boolean replyEnabled = false;

	/**
	 * Picks whether a favorite tap calls the cancel endpoint or the add endpoint, and sets the
	 * icon in onCreate.
	 */
	boolean collected;

	LoginShareTip tipHelper;
	/**
	 * Time of the last accepted share tap, in milliseconds. It starts at 0, so the first tap
	 * always passes the 2000 ms check.
	 */
	long lastClickTime = 0;

	boolean restarted = false;

	QuarrelMessageHandler messageHandler = new QuarrelMessageHandler(this);

	/**
	 * 获取版本号
	 */
	private String getVersionName() {
		// The version name ends the user agent string; "0" is returned when the package lookup
		// throws.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 加载动画
	 * 
	 * @param v
	 */
	private void startLoadingAnimation(View v) {
		// Spins about the view's own centre, one turn per 1000 ms, repeated 3000 times, which is
		// roughly 50 minutes of rotation.
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(3000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		v.setAnimation(rotateAnimation);
	}

	/**
	 * 配置WebView
	 */
	@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
	private void configureWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on because sendButton calls the page's reply function through a
		// javascript: URL and the page talks to QuarrelJsBridge.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		/* 设置插件支持 */
		webSettings.setPluginState(WebSettings.PluginState.ON);

		/* 设置可读取文件 */
		webSettings.setAllowFileAccess(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// The server sees a mobile browser string that ends in "WeiDan/" plus the version name, or
		// "WeiDan/0" when the lookup fails.
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-N9100 Build/LRX21V) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile Safari/537.36 MicroMessenger/6.0.2.56_r958800.520 NetType/WIFI" + " WeiDan/" + getVersionName());

		webView.setWebChromeClient(new QuarrelChromeClient(this));

		/* 设置WebViewClient */
		webView.setWebViewClient(new QuarrelWebViewClient(this));

		/* 设置下载监听器 */
		webView.setDownloadListener(new DownloadHandler(this));

		// Page scripts reach the bridge's exposed methods under the global name injectedObject.
		webView.addJavascriptInterface(new QuarrelJsBridge(this), "injectedObject");
	}

	/**
	 * 发表头部评论
	 * 
	 * @param content
	 */
	private void postReply(String content) {
		// 处理特殊字符
		while (content.contains("+")) {
			String first = content.substring(0, content.indexOf("+"));
			String second = content.substring(content.indexOf("+") + 1, content.length());
			content = first + "[add]" + second;
		}

		Map<String, String> params = new HashMap<String, String>();

		// reply_to is always "0" here, matching the header comment this method posts.
		params.put("member_id", MyApp.memberId);
		params.put("content_id", contentId);
		params.put("reply_to", "0");
		params.put("reply_content", content);

		// The outcome goes to QuarrelCommentCallback. The page has already been updated locally by
		// onClick.
		new ErrorReportRequest(replyUrl, params, params, new QuarrelCommentCallback(this));
	}

	/**
	 * 转义js字符串中的特殊字符
	 */
	private static String escapeJs(String value) {
		// A null value passes through, and string concatenation would then insert the text "null"
		// into the script.
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first; otherwise the backslashes added for quotes would be
		// doubled again. For example, it's becomes it\'s for a single-quoted JS literal.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 显示分享dialog
	 */
	private void showShareDialog() {
		// The link ends in "&cd_pf=" so each platform appends its own tag: weibo for the text,
		// qzone for the title and site URL, weixin for the URL.
		String shareLink = shareUrl + "?cd_mid=" + MyApp.memberId + "&cd_ts=" + CommonUtils.getCurrentTime() + "&cd_pf=";

		// 初始化
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare(contentId);
		// 分享标题
		oks.setTitle(title);
		// 图片网址
		oks.setImageUrl(imageUrl);
		// 评论
		oks.setComment(title);
		// 微信、微博短分享
		oks.setText(title + " " + shareLink + "weibo" + " (分享自@示例应用) ");

		// QQ空间分享
		oks.setTitleUrl(shareLink + "qzone");

		// 微信朋友圈分享
		oks.setUrl(shareLink + "weixin");

		// 分享网址
		oks.setSite(getString(R.string.app_name));
		// 分享网址
		oks.setSiteUrl(shareLink + "qzone");

		// 显示窗口
		oks.show(this);
	}

	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string. If it is not numeric the method returns 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * All three endpoints are appended to MyApp.serverUrl; the parameters are passed to
	 * ErrorReportRequest.
	 */
	private static final String favoriteUrl = MyApp.serverUrl + "/content/favorite?";
	private static final String favoriteCancelUrl = MyApp.serverUrl + "/content/favoritecancel?";
	private static final String replyUrl = MyApp.serverUrl + "content/reply?";

	@Override
	public void onClick(View v) {
		// Preferences are re-read on every click, so a login made after onCreate is seen. An empty
		// saved name means not logged in.
		prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String name = prefs.getString("name", "");
		switch (v.getId()) {
		// 点击返回键
		case R.id.backButton:
			finish();
			overridePendingTransition(R.anim.alpha_out, R.anim.alpha_hold);
			break;

		// 评论按钮
		case R.id.commentButton:
			if (name.equals("")) {
				// Users who are not logged in get the login tip anchored to the WebView instead of
				// the action.
				tipHelper.showVersionTip(webView);
			} else {
				// For poll content, an itemId of "0" means no side has been joined yet, and
				// commenting is refused with a toast.
				if (type != null && type.equals("poll") && itemId.equals("0")) {
					ToastUtil.show(this, "不加入一个阵营你就吐槽不怕被揍？");
				} else {
					// 初始状态，不显示键盘
					replyInput.clearFocus();

					// 隐藏toolbar，显示评论输入区
					toolbarLayout.setVisibility(View.GONE);
					replyLayout.setVisibility(View.VISIBLE);

					// 获取焦点，显示键盘
					replyInput.requestFocus();
					imm.showSoftInput(replyInput, 0);
				}
			}
			break;

		// 点击收藏按钮
		case R.id.favoriteLayout:
			if (name.equals("")) {
				tipHelper.showVersionTip(webView);
			} else {
				// The icon changes at once, before the server answers; each request has its own
				// callback.
				if (!collected) {
					// The icons are looked up inside the clicked view, which is favoriteLayout.
					ImageView favoriteIcon = (ImageView) v.findViewById(R.id.favoriteIcon);
					favoriteIcon.setImageResource(R.drawable.detail_favorite_yes_night);
					ImageView favoriteAnim = (ImageView) v.findViewById(R.id.favoriteAnim);
					favoriteAnim.setVisibility(View.VISIBLE);
					MyApp.startAnimation(favoriteAnim, this);

					Map<String, String> params = new HashMap<String, String>();

					params.put("member_id", MyApp.memberId);
					params.put("content_id", contentId);

					new ErrorReportRequest(favoriteUrl, params, params, new QuarrelFavoriteCallback(this));
				} else {
					ImageView favoriteIcon = (ImageView) v.findViewById(R.id.favoriteIcon);
					favoriteIcon.setImageResource(R.drawable.detail_favorite_no_night);
					ImageView favoriteAnim = (ImageView) v.findViewById(R.id.favoriteAnim);
					favoriteAnim.setVisibility(View.VISIBLE);
					AnimationUtil.startAlphaAnimation(favoriteAnim, this);

					Map<String, String> params = new HashMap<String, String>();

					params.put("member_id", MyApp.memberId);
					params.put("content_id", contentId);

					new ErrorReportRequest(favoriteCancelUrl, params, params, new QuarrelUnfavoriteCallback(this));
				}
			}
			break;

		// 点击分享按钮
		case R.id.shareButton:
			// Taps within 2000 ms of the last accepted one are dropped. For example, with an
			// accepted tap at 1000, a tap at 2500 (gap 1500) is ignored and a tap at 3100 (gap
			// 2100) opens the dialog.
			long currentTime = System.currentTimeMillis();

			if (currentTime - lastClickTime > 2000) {
				lastClickTime = currentTime;

				// Sharing needs both a non-empty share URL and a non-empty title.
				if (shareUrl != null && shareUrl.length() > 0 && title != null && title.length() > 0) {
					showShareDialog();
				}
			}
			break;

		// 输入框中点击发送按钮
		case R.id.sendButton:
			// 先显示toolbar和inputLayout，隐藏评论模块
			toolbarLayout.setVisibility(View.VISIBLE);
			replyLayout.setVisibility(View.GONE);

			// 初始化输入框键盘等
			replyInput.clearComposingText();
			imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);

			String content = replyInput.getText().toString();
			if (content != null && content.length() > 0) {
				// 清空输入框
				replyInput.setText("");

				// 发表评论
				postReply(content);

				// 本地发表回复
				webView.loadUrl("javascript:reply('" + itemId + "', '" + MyApp.memberId + "', '" + escapeJs(name) + "', '" + escapeJs(content) + "')");
			} else {
				ToastUtil.show(this, "请输入内容后再吐槽");
			}
			break;
		}
	}

	@SuppressLint({"HandlerLeak", "NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quarrel);
		// Fills every @ViewInject field. It must come after setContentView and before any of those
		// fields is used.
		ViewUtils.inject(this);

		// Assumes the launching intent carries extras. A missing key falls back to an empty string
		// or false.
		Bundle extras = getIntent().getExtras();
		imageUrl = extras.getString("ImageUrl", "");
		title = extras.getString("title", "");
		// 详情页的id
		contentId = extras.getString("id", "");
		type = extras.getString("type", "");
		// 分享的链接
		shareUrl = extras.getString("shareUrl", "");
		itemId = extras.getString("item_id", "");
		// 收藏状况
		collected = extras.getBoolean("isCollected", false);
		// 是否允许回复
		replyEnabled = extras.getBoolean("reply", false);

		if (!replyEnabled) {
			// 评论按钮
			commentButton.setVisibility(View.GONE);
		}

		// Favoriting is not offered for plain webpage content.
		if (type.equals("webpage")) {
			// 收藏按钮
			favoriteLayout.setVisibility(View.GONE);
		}

		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		/* 设置加载动画 */
		startLoadingAnimation(loadingIcon);

		handler = new QuarrelWebHandler(this);
		/* 获取sharedPreferences */
		prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		String name = prefs.getString("name", "");

		// loginState is "1" when a saved name exists and "0" otherwise, and it goes into the page
		// URL.
		loginState = name.equals("") ? "0" : "1";
		// 设置webview
		configureWebView(webView);

		// 加载页面
		if (MyApp.appState.equals(AppState.day)) {
			// With share link S, member M and a logged-in user in day mode, this loads
			// S/app?member_id=M&appid=3&login=1&mode=day.
			webView.loadUrl(shareUrl + "/app?member_id=" + MyApp.memberId + "&appid=3" + "&login=" + loginState + "&mode=day");
		} else {
			webView.loadUrl(shareUrl + "/app?member_id=" + MyApp.memberId + "&appid=3" + "&login=" + loginState + "&mode=night");
		}

		// 收藏按钮状态
		if (collected) {
			favoriteIcon.setImageResource(R.drawable.detail_favorite_yes_night);
			favoriteAnim.setVisibility(View.VISIBLE);
		} else {
			favoriteIcon.setImageResource(R.drawable.detail_favorite_no_night);
			favoriteAnim.setVisibility(View.GONE);
		}

		/* 动态设置toolbar边距 */
		ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
		ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) layoutParams);
		// Left and right margins are a 24th of MyApp.displayScale. For example, a width of 1080
		// gives 45 px a side, and a displayScale of 0 gives no margin.
		marginLayoutParams.setMargins(MyApp.displayScale / 24, 0, MyApp.displayScale / 24, 0);
		toolbarLayout.setLayoutParams(layoutParams);
		replyInput.addTextChangedListener(new QuarrelInputWatcher(this));

		// 打开评论时弹出登陆对话框
		tipHelper = new LoginShareTip(this);

		// 设置监听器
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		resizeLayout.setOnResizeListener(new QuarrelResizeListener(this));
	}

	@Override
	protected void onDestroy() {
		// Clearing the cache with true also removes disk files. destroy comes last because the
		// WebView must not be used after it.
		super.onDestroy();
		if (webView != null) {
			/* 清楚缓存信息 */
			webView.clearCache(true);
			/* 清除历史记录 */
			webView.clearHistory();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// With no history left, only the key-down event acts: it dismisses a showing login tip, or
		// else finishes with the fade transition.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (tipHelper != null && tipHelper.getPopupWindow() != null && tipHelper.getPopupWindow().isShowing()) {
				PopupWindow pw = tipHelper.getPopupWindow();
				if (pw != null && pw.isShowing()) {
					pw.setFocusable(false);
					pw.dismiss();
				}
			} else {
				finish();
				overridePendingTransition(R.anim.alpha_out, R.anim.alpha_hold);
			}
		}
		// Every back key reports handled, so the default back behaviour never runs here; other
		// keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent pause and resume are paired across onPause and onResume for usage
		// tracking.
		MobclickAgent.onPause(this);
		if (webView != null) {
			/* onPause暂停激活定时器 */
			webView.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides any keyboard left open when the activity comes back and records that a restart
		// happened.
		imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
		restarted = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (webView != null) {
			/* 恢复激活定时器 */
			webView.onResume();
		}

		// Each resume resets the screen to the toolbar state, so a half-written comment's input
		// area is hidden on return.
		replyInput.clearFocus();
		replyLayout.setVisibility(View.GONE);
		toolbarLayout.setVisibility(View.VISIBLE);
	}
}
