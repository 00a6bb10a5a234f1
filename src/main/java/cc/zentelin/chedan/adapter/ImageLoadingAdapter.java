/*
 * Universal Image Loader listener for ContentListAdapter2 rows: it centres the image inside the
 * view while loading and stretches the finished bitmap with FIT_XY.
 */
package cc.zentelin.chedan.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingAdapter implements ImageLoadingListener {

	final ContentListAdapter2 owner;

	ImageLoadingAdapter(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	/**
	 * After a cancelled or failed load, the view keeps the CENTER_INSIDE set in onLoadingStarted.
	 */
	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// Completion may report a null view, and then nothing is changed.
		if (arg1 != null) {
			ImageView imageView = (ImageView) arg1;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		ImageView imageView = (ImageView) arg1;
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

}
