package cc.zentelin.chedan;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.zentelin.chedan.View.ZoomImageView;

/**
 * Pager of zoomable images; imageViews is indexed by position and must be at least as long as
 * imageData.
 */
class ImagePagerAdapter extends PagerAdapter {

	final ImageviewActivity activity;

	ImagePagerAdapter(ImageviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view stored for this position instead of the object argument; both were set
		// together in instantiateItem.
		container.removeView(activity.imageViews[position]);
	}

	@Override
	public int getCount() {
		return activity.imageData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made each time, and the slot in imageViews is overwritten.
		final ZoomImageView zoomImageView = new ZoomImageView(activity);
		activity.bitmapUtils.display(zoomImageView,
				activity.imageData.get(position).toString(),
						new ZoomImageLoadCallback(this, zoomImageView));
		container.addView(zoomImageView);
		activity.imageViews[position] = zoomImageView;
		return zoomImageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
