package cc.zentelin.chedan.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Same as CoverImageLoadingListener, but owned by ContentListAdapter3 for the hot rows' static
 * images and video covers: centered while loading, stretched when done.
 */
class ExpandedImageListener implements ImageLoadingListener {

	final ContentListAdapter3 owner;

	ExpandedImageListener(ContentListAdapter3 adapter) {
		owner = adapter;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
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
