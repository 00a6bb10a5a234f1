/*
 * Tracks the selected image page in the activity and updates the counter text; scroll-state and
 * offset events are ignored.
 */
package cc.zentelin.chedan;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageviewActivity activity;

	ImagePageChangeListener(ImageviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		// The counter is one-based: position 0 of 5 images shows "1/5".
		activity.counterView
				.setText(new StringBuilder().append(position + 1).append("/")
						.append(activity.imageData.size()).toString());
	}
}
