/*
 * Counts app opens in the userInfo preferences and, once at least seven are recorded and no rating
 * prompt has been shown, pops up a full-screen prompt asking the user to rate the app. The
 * constructor reads the stored count and flag into a static decision that showVersionTip checks,
 * and checkGrade records one more open. Showing the prompt stores isGrade as true at once, so it
 * appears only once whichever button is pressed. The rate button opens the app's market page, and
 * both buttons close the popup.
 */
package cc.zentelin.chedan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cc.zentelin.chedan.R;

public class GradeTip implements OnClickListener {
	private Context context;
	private boolean showing = false;
	private SharedPreferences.Editor editor = null;
	private SharedPreferences preferences;
	private int openTime = 0;
	private boolean isGrade = false;
	/**
	 * Static, so each new instance overwrites the decision for all of them; showVersionTip clears
	 * it after showing.
	 */
	private static boolean shouldShowGrade = false;
	private Button rateButton;
	private Button closeButton;
	
	private View view = null;
	private PopupWindow popupWindow = null;

	public GradeTip(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		openTime = preferences.getInt("openTime", 0);
		isGrade = preferences.getBoolean("isGrade", false);
		// Example: openTime 7 with isGrade false gives true; openTime 6, or isGrade true, gives
		// false.
		shouldShowGrade = ((isGrade==false) && (openTime >= 7));
	}

	private void openMarket(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String url = "market://details?id=" + packageName;
			intent.setData(Uri.parse(url));
			context.startActivity(intent);

		} catch (Exception e) {
			// Reached when no activity handles the market link, for example when no app store is
			// installed.
			ToastUtil.show(this.context, "未找到应用市场");
		}
	}

	public void checkGrade() {
		preferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Uses the count read at construction: read as 6, this stores 7, which the next instance
		// sees and treats as eligible.
		editor.putInt("openTime", openTime + 1);
		editor.commit();
	}
	
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void onClick(View v) {// 处理按钮
		switch (v.getId()) {
		case R.id.rate_button:
			openMarket(context, context.getPackageName());
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					showing = false;
					popupWindow = null;
				}
			}
			break;

		case R.id.close_button:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					showing = false;
					popupWindow = null;
				}
			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void showVersionTip() {
		if (shouldShowGrade) {
			view = LayoutInflater.from(context).inflate(
					R.layout.rate, null);
			rateButton = (Button) view
					.findViewById(R.id.rate_button);
			closeButton = (Button) view
					.findViewById(R.id.close_button);
			rateButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(context
					.getResources().getColor(R.color.half_transparency)));
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			showing = true;
			popupWindow.setFocusable(true);
			preferences = context.getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			editor = preferences.edit();
			editor.putBoolean("isGrade", true);
			editor.commit();
			shouldShowGrade = false;
		}

	}

}
