/*
 * Shows a full-screen pager over a list of image URLs passed in the extras, opened at the page of
 * the given url. A counter shows the 1-based position out of the total. The share view hands the
 * URL at currentIndex to a WelcomeImageDialog. The back key first dismisses that dialog's popup if
 * it is showing, and otherwise closes the screen.
 */
package cc.zentelin.chedan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.zentelin.chedan.ui.WelcomeImageDialog;
import cc.zentelin.chedan.util.BitmapUtilsProvider;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImageviewActivity extends Activity implements OnClickListener {
	
	/**
	 * One slot per image, sized in onCreate from imageData.
	 */
	ImageView[] imageViews;
	@ViewInject(R.id.id_image_view_activity_image)
	private ViewPager viewPager;
	@ViewInject(R.id.id_image_view_activity_close)
	private ImageView closeButton;
	@ViewInject(R.id.id_image_view_activity_share)
	private ImageView shareButton;
	@ViewInject(R.id.id_image_view_activity_count)
	TextView counterView;
	BitmapUtils bitmapUtils;
	private String url = "";
	ArrayList<CharSequence> imageData = new ArrayList<CharSequence>();
	/**
	 * Index in imageData of the page shown; the share click reads it to pick the URL.
	 */
	int currentIndex = 0;
	private WelcomeImageDialog tipHelper;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_image_view_activity_close:
			finish();
			overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
			break;
			
		case R.id.id_image_view_activity_share:
			tipHelper.showVersionTip(imageData.get(currentIndex).toString());
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imageview);
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		imageData = bundle.getCharSequenceArrayList("imageData");
		ViewUtils.inject(this);
		// Shared BitmapUtils set up for large images: three loader threads, no memory cache, disk
		// cache on, a black placeholder while loading, and full ARGB_8888 colour.
		bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());
		bitmapUtils.configThreadPoolSize(3);
		bitmapUtils.configMemoryCacheEnabled(false);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadingImage(new ColorDrawable(Color.parseColor("#000000")));
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		imageViews = new ImageView[imageData.size()];
		// The start page is the position of url in the list, e.g. url as the second of three gives
		// index 1 and the counter "2/3".
		currentIndex = imageData.indexOf(url);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.setCurrentItem(currentIndex);
		counterView.setText((currentIndex + 1) + "/" + imageData.size());
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		tipHelper = new WelcomeImageDialog(this);
		closeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A showing popup is dismissed and the key consumed without closing the screen.
			if (tipHelper != null && tipHelper.getPopupWindow() != null) {
				if (tipHelper.getPopupWindow().isShowing()) {
					PopupWindow popupWindow = tipHelper.getPopupWindow();
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						return true;
					}
				}
			}
			finish();
			overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
		}
		// The method returns true for every key, so none reaches the default handling.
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
		MobclickAgent.onResume(this);
	}

}
