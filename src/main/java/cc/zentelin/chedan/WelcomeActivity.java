/*
 * Shows the splash screen: a logo that scales on both axes, and a welcome image whose URL was
 * saved earlier under welcomeIamgeUrl in the data preferences. When that image is in the bitmap
 * disk cache, it is decoded as the loading placeholder and displayed through BitmapUtils with
 * WelcomeImageLoadCallback. Otherwise the bundled logo stays and WelcomeAnimationHandler gets
 * empty message 0 at once. The handler holds the combined animator set, and
 * WelcomeAnimatorListener is registered on that set. Each launch also asks the server for the
 * current background image through WelcomeImageResponseCallback.
 */
package cc.zentelin.chedan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor = null;
	BitmapUtils bitmapUtils = MyApp.bitmapUtils;
	Intent mainIntent;

	ImageView adView;
	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		// Prepared here for the main screen.
		mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);

		logoView = (ImageView) findViewById(R.id.logo);
		adView = (ImageView) findViewById(R.id.ad);

		// x轴放大动画
		ObjectAnimator animatorX = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.logo_scalex);
		animatorX.setTarget(logoView);

		// y轴放大动画
		ObjectAnimator animatorY = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.logo_scaley);
		animatorY.setTarget(logoView);

		// 组合动画
		AnimatorSet animatorSet = new AnimatorSet();
		// Both scale animators run at once on the logo.
		animatorSet.playTogether(animatorY, animatorX);
		animatorSet.addListener(new WelcomeAnimatorListener(WelcomeActivity.this));

		// 获取welcomeImageUrl
		prefs = getSharedPreferences("data", Context.MODE_PRIVATE);

		// The key is read with this exact spelling, which must match wherever it is stored.
		String welcomeIamgeUrl = prefs.getString("welcomeIamgeUrl", "");

		BitmapDisplayConfig defaultOptions = new BitmapDisplayConfig();

		Drawable defaultDrawable = getResources().getDrawable(R.drawable.sup_logo_hori);

		logoView.setImageDrawable(defaultDrawable);

		// If the network load fails, the bundled logo is shown.
		defaultOptions.setLoadFailedDrawable(defaultDrawable);

		bitmapUtils = MyApp.bitmapUtils;

		// 获取缓存的欢迎图片文件
		File file = bitmapUtils.getBitmapFileFromDiskCache(welcomeIamgeUrl);

		Handler hanlder = new WelcomeAnimationHandler(this, animatorSet);

		// 判断图片是否在缓存中
		if (file != null) {
			// 如果缓存中有数据加载缓存数据

			Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getPath()));

			// The cached copy shows while BitmapUtils loads the URL.
			defaultOptions.setLoadingDrawable(drawable);
			bitmapUtils.display(logoView, welcomeIamgeUrl, defaultOptions, new WelcomeImageLoadCallback(this, hanlder, file));
		} else {
			// 如果没有设置默认图片显示
			defaultOptions.setLoadingDrawable(defaultDrawable);
			logoView.setImageDrawable(defaultDrawable);
			hanlder.sendEmptyMessage(0);
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("member_id", MyApp.memberId);

		new ErrorReportRequest(MyApp.serverUrl + "app/bgimg?", params, params, new WelcomeImageResponseCallback(this));
	}
}
