/*
 * Switches a zoomable image's scale type around loading: CENTER while the image loads, then MATRIX
 * once it has loaded, after which zoomView sets up its starting image.
 */
package cc.zentelin.chedan;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cc.zentelin.chedan.View.ZoomImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class ZoomImageLoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

	final ImagePagerAdapter pagerAdapter;
	private final ZoomImageView zoomView;

	ZoomImageLoadCallback(ImagePagerAdapter adapter, ZoomImageView view) {
		pagerAdapter = adapter;
		zoomView = view;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		super.onLoadCompleted(container, uri, bitmap, config, from);
		// MATRIX lets the view's own image matrix take effect, since ImageView recomputes the
		// matrix under other scale types.
		container.setScaleType(ImageView.ScaleType.MATRIX);
		zoomView.setInitImage();
	}

	@Override
	public void onLoadStarted(ImageView container, String uri,
			BitmapDisplayConfig config) {
		super.onLoadStarted(container, uri, config);
		// CENTER draws whatever is shown during loading at its own size, unscaled.
		container.setScaleType(ImageView.ScaleType.CENTER);
	}
}
