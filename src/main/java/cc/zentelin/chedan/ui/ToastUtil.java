/*
 * Shows short messages through one cached Toast that uses the custom R.layout.toast view. Its
 * padding and bar margin are scaled from MyApp.displayScale. The first call builds and styles the
 * toast. Later calls only change its gravity, offsets and text, so the styling from the first call
 * stays.
 */
package cc.zentelin.chedan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;

public class ToastUtil {

	/**
	 * Built from the application context, so the cached toast is not tied to whichever context the
	 * first caller passed.
	 */
	private static Toast toast;

	/**显示toast的一般方法*/
	public static void show(Context context, String text) {
		// Defaults to bottom-centre with a vertical offset of one sixth of displayScale, e.g. 720
		// gives 120.
		show(context, text, Gravity.BOTTOM, 0, MyApp.displayScale / 6);
	}

	/**
	 * 指定toast位置
	 * @param context 显示的上下文对象
	 * @param text toast显示的文本
	 * @param gravity toast显示的位置
	 * @param xOffset toast在水平方向上相对与gravity的偏移
	 * @param yOffset toast在垂直方向上相对与gravity的偏移
	 * */
	@SuppressLint("InflateParams")
	public static void show(Context context, String text, int gravity, int xOffset, int yOffset) {
		// Only the first call inflates and styles the view. Later calls skip this block.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
			toast.setGravity(gravity, xOffset, yOffset);
			View layout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast, null);
			toast.setView(layout);
			TextView tv = (TextView) layout.findViewById(R.id.toast_edit);
			ImageView leftBar = (ImageView) layout.findViewById(R.id.toast_leftBar);
			ImageView rightBar = (ImageView) layout.findViewById(R.id.toast_rightBar);
			ImageView icon = (ImageView) layout.findViewById(R.id.toast_icon);

			// With displayScale 720, the horizontal padding is (int)40.32=40 and the vertical
			// padding is (int)20.30=20.
			tv.setPadding((int) (0.056 * MyApp.displayScale), // 左边距
					(int) (0.0282 * MyApp.displayScale), //上边距
					(int) (0.056 * MyApp.displayScale), //右边距
					(int) (0.0282 * MyApp.displayScale)); //下边距

			FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftBar.getLayoutParams();
			FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightBar.getLayoutParams();
			// The left bar's bottom margin is the right bar's height plus 3.5 times the unrounded
			// vertical padding, minus its own height. With scale 720 the middle term is
			// (int)71.06=71.
			leftParams.setMargins(0, 0, 0, rightParams.height + (int) (0.0282 * MyApp.displayScale * 3.5) - leftParams.height);

			icon.setVisibility(View.GONE);
			leftBar.setVisibility(View.VISIBLE);
			rightBar.setVisibility(View.VISIBLE);
			tv.setText(text);
		} else {
			// The reuse path looks the text view up again by id and keeps the padding, margins and
			// bar visibility set on the first call.
			toast.setGravity(gravity, xOffset, yOffset);
			TextView tv = (TextView) toast.getView().findViewById(R.id.toast_edit);
			tv.setText(text);
		}
		toast.show();
	}
}
