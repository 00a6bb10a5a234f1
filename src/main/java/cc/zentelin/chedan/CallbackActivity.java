/*
 * Collects free-text feedback and posts it as a report. A tap on send checks that the box is not
 * empty. It then builds one description from the device model, the Android release, the app
 * version when it can be read, and the typed text. A title made of the member id and the current
 * time in milliseconds is added, and both go to an ErrorReportRequest. The screen then closes at
 * once, with the same slide-out animation used by the close view and the back key.
 */
package cc.zentelin.chedan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;

import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CallbackActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.id_feedback_close_layout)
	private View closeButton;

	@ViewInject(R.id.id_feedback_content)
	private EditText feedbackInput;

	/**
	 * Built when the instance is created, so MyApp.serverUrl must already hold its value by then.
	 */
	private String reportUrl = MyApp.serverUrl + "app/errorReport?";

	@ViewInject(R.id.id_feedback_send_layout)
	private View sendButton;

	@ViewInject(R.id.id_feeback_container_layout)
	private LinearLayout containerLayout;

	private InputMethodManager inputMethodManager;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_feedback_close_layout:
			finish();
			overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
			break;

		case R.id.id_feedback_send_layout:
			String content = feedbackInput.getText().toString();
			if (content != null && content.length() > 0) {
				String errorReport = "";
				PackageManager pm = getPackageManager();
				getSystemService(Context.TELEPHONY_SERVICE);
				PackageInfo info = null;
				// If the package lookup fails, info stays null and the report below leaves out the
				// version part.
				try {
					info = pm.getPackageInfo(this.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				if (info != null) {
					String version = info.versionName;
					errorReport += "机型: " + android.os.Build.MODEL + ",系统: android"
							+ android.os.Build.VERSION.RELEASE + ",微蛋版本: " + version + ",反馈内容: "
							+ content;
				} else {
					errorReport += "机型: " + android.os.Build.MODEL + ",系统: android"
							+ android.os.Build.VERSION.RELEASE + ",反馈内容: " + content;
				}

				// Title is the member id, a fixed label and the millisecond clock, e.g. member 42
				// gives "42", the label, then the current millisecond count.
				String title = MyApp.memberId + "用户反馈:" + System.currentTimeMillis();
				Map<String, String> params = new HashMap<String, String>();
				params.put("title", title);
				params.put("description", errorReport);
                // The request is fired and the activity finishes straight after, without waiting;
                // the outcome goes to FeedbackListener.
                new ErrorReportRequest(reportUrl, params, params, new FeedbackListener(this));
				finish();
				overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
			} else {
				// Empty input only shows a toast and keeps the screen open.
				ToastUtil.show(this, "请输入内容后再吐槽");
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);

		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method returns true for every key, so back is the only key with an effect and none
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fills the shared screen-width value only when it is still 0; a value already set is left
		// as is.
		if (MyApp.displayScale == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			MyApp.displayScale = metrics.widthPixels;
		}
		// Background follows the app-wide day or night state, re-read on each resume so a change
		// made elsewhere shows on return.
		if (MyApp.appState.equals(AppState.day)) {
			containerLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
		} else {
			containerLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
		}
		MobclickAgent.onResume(this);
	}

}
