/*
 * Asks the server for the latest version, offers an update popup, downloads the package and starts
 * its install. The constructor starts ChannelLoadThread and reads the open count and last-tip
 * count from "userInfo". requestVersion posts to a channel-based URL; VersionResponseListener
 * passes the reply to parseVersionResponse, which always ends in checkUpdate. The update button
 * starts a DownloadThread and a full-screen progress popup. UpdateHandler then copies the progress
 * field into progressBar and, on completion, installs the package. Several fields are
 * package-visible so these helper classes can share state with this checker.
 */
package cc.zentelin.chedan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Data_Version;
import cc.zentelin.chedan.Bean.VersionBean;
import cc.zentelin.chedan.util.AndroidAppUrl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UpdateChecker implements OnClickListener {

	private Context context;
	ProgressBar progressBar;
	private Button updateButton;
	private Button laterButton;
	/**
	 * Set true by the progress popup's cancel button. Nothing in this class resets it.
	 */
	boolean cancelled = false;
	/**
	 * The value UpdateHandler copies into progressBar when it receives message 1.
	 */
	int progress = 0;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this checker.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);

	private TextView titleView;
	private TextView descriptionView;
	private String description;
	String downloadDir; // 安装包的下载路径
	String apkFileName; // 最新版本安装包的名字
	private SharedPreferences preferences;
	/**
	 * Holds the openTime value from when the last tip was shown, not a clock time. 0 means no tip
	 * has been shown.
	 */
	private int lastTipTime = 0; // 上次版本更新提示时间
	private int openTime = 0; // 打开应用的次数
	String downloadUrl = ""; // 新版本的下载地址
	/**
	 * Empty until something assigns it. requestVersion uses whatever value it holds at call time.
	 */
	String channel = ""; // 应用的渠道(UMENG_CHANNEL)
	public int latestVersionCode = 0; // 最新版本号
	private int currentVersionCode = 0; // 当前版本号
	private PopupWindow tipPopup = null;
	PopupWindow downloadPopup = null;
	private View tipView = null;
	private SharedPreferences.Editor editor = null;

	public UpdateChecker(Context context) {
		this.context = context;

		// The thread is started before the preference counters are read, so it may run alongside
		// the rest of the constructor.
		new ChannelLoadThread(this).start();
		preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		openTime = preferences.getInt("openTime", 0);
		lastTipTime = preferences.getInt("lastTipTime", 0);
	}

	/**
	 * 向服务器发起请求,获得版本号
	 */
	final void requestVersion() {

		String url = AndroidAppUrl.getUrl(channel);
		RequestQueue mQueue = MyApp.getRequestQueue(context);
		Response.Listener<String> listener = new VersionResponseListener(this);
		Response.ErrorListener errorListener = new VersionErrorListener(this);
		ChannelRequest channelRequest = new ChannelRequest(this, Request.Method.POST, url, listener, errorListener);

		mQueue.add(channelRequest);
	}

	/**
	 * 解析版本响应字符串
	 * */
	final void parseVersionResponse(String response) {
		String str = "";
		if (response != null && response.length() > 0) {
			try {
				// Treats each char of the response as an ISO-8859-1 byte and decodes those bytes
				// as UTF-8. If the charset were unsupported, str would stay "" and the JSON check
				// below would fail.
				str = new String(response.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Only bodies wrapped in braces are parsed. Anything else leaves the previous version
			// fields unchanged before checkUpdate runs.
			boolean flag = str.length() > 0 && str.startsWith("{") && str.endsWith("}");
			if (flag) {
				VersionBean version = null;
				try { // 接收json字符串
					version = JSON.parseObject(str, VersionBean.class);
				} catch (Exception e) {
					// The same map is passed as both parameter arguments, with the raw body as the
					// description.
					Map<String, String> params = new HashMap<String, String>();
					params.put("title", "登陆平台 json解析错误");
					params.put("description", str);
					String parseExceptionUrl = MyApp.serverUrl + "app/errorReport?";
					new ErrorReportRequest(parseExceptionUrl, params, params, new EmptyDataCallback(this)); // 将异常传递给后台
				}
				if (version != null) {
					Data_Version v = version.data;
					if (v != null && v.version_code != null) {
						// A non-numeric version_code throws NumberFormatException, and this method
						// does not catch it.
						latestVersionCode = Integer.parseInt(v.version_code);
						downloadUrl = v.url;
						// Keeps only the last path segment, e.g. "a/b/app-2.apk" becomes
						// "app-2.apk". This name is used for the install file and the tip title.
						apkFileName = v.version_name == null ? null : new File(v.version_name).getName();
						description = v.description;
					}
				}
			}
		}
		// Runs even when nothing was parsed. With latestVersionCode still 0, no tip appears.
		checkUpdate(); // 检查更新
	}

	/**
	 * 获得当前应用的版本号
	 */
	private int getVersionCode() {
		// Stays 0 if the package lookup fails, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 安装应用
	 */
	final void installApk() {
		// Needs downloadDir and apkFileName to be set. If the file is absent, no install is
		// attempted.
		File apkFile = new File(downloadDir, apkFileName);// 这里的File就是下载下来的文件
		if (!apkFile.exists()) { // 安装包不存在,即下载未成功
			return;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 显示"升级软件"下载对话框
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void showDownloadPopup() {

		// The download thread starts before the progress popup is built, so UpdateHandler needs
		// progressBar and downloadPopup assigned before its messages arrive.
		startDownload(); // 开始下载

		View downloadView = LayoutInflater.from(context).inflate(R.layout.check_update_progress, null);
		progressBar = (ProgressBar) downloadView.findViewById(R.id.update_progress);
		View cancelButton = downloadView.findViewById(R.id.check_update_cancel);
		cancelButton.setOnClickListener(this);
		downloadPopup = new PopupWindow(downloadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		downloadPopup.setOutsideTouchable(true);

		downloadPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.Mydodgerblue1)));
		downloadPopup.showAtLocation(downloadView, Gravity.CENTER, 0, 0);
		downloadPopup.setFocusable(true);
	}

	/**
	 * 启动下载
	 */
	private void startDownload() {
		new DownloadThread(this).start();
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		currentVersionCode = getVersionCode(); // 获得当前应用的版本号
		// The tip appears if none was ever shown, or after more than 7 opens since the last one.
		// With openTime 20, lastTipTime 12 gives 8 and shows the tip, while 13 gives 7 and does
		// not.
		if (currentVersionCode < latestVersionCode) {
			boolean tipFlag = false;
			if (lastTipTime == 0) {
				tipFlag = true;
			} else {
				int opensSinceTip = openTime - lastTipTime;
				if (opensSinceTip > 7) {
					tipFlag = true;
				}
			}
			if (tipFlag) {
				showVersionTip(); // 提示版本更新
			}
		}
	}

	/**
	 * 获取渠道
	 * */
	public String getChannel() {
		String channel = "";
		try {
			// A missing meta-data bundle or key ends in the empty catch, so any failure returns
			// "".
			channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}
		return channel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The download popup opens before the tip popup is dismissed and cleared.
		case R.id.new_version_download: // 下载新版本
			showDownloadPopup();
			if (tipPopup != null && tipPopup.isShowing()) {
				tipPopup.setOutsideTouchable(false);
				tipPopup.dismiss();
				tipPopup = null;
			}
			break;
		case R.id.new_version_cancel: // 取消下载
			if (tipPopup != null && tipPopup.isShowing()) {
				tipPopup.dismiss();
				tipPopup = null;
			}
			break;
		case R.id.check_update_cancel:
			// Only sets the flag and hides the popup. The downloadPopup reference is kept.
			cancelled = true;
			if (downloadPopup != null && downloadPopup.isShowing()) {
				downloadPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提示版本更新
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public void showVersionTip() {
		// Records the current open count as the tip time and commits it synchronously before the
		// popup is built. This restarts the 7-open interval.
		lastTipTime = openTime;
		preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putInt("lastTipTime", lastTipTime);
		editor.commit();

		tipView = LayoutInflater.from(context).inflate(R.layout.popup_new_version_tip, null);
		descriptionView = (TextView) tipView.findViewById(R.id.new_version_description);
		titleView = (TextView) tipView.findViewById(R.id.new_version_title);
		descriptionView.setText(description);
		titleView.setText(apkFileName + "版本更新");
		updateButton = (Button) tipView.findViewById(R.id.new_version_download);
		laterButton = (Button) tipView.findViewById(R.id.new_version_cancel);

		laterButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);

		// A full-screen, focusable popup whose buttons both route back to onClick.
		tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tipPopup.setFocusable(true);
		tipPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.Blackness3)));
		tipPopup.showAtLocation(tipView, Gravity.CENTER, 0, 0);
		tipPopup.setOutsideTouchable(true);
	}
}
