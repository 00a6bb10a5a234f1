package cc.zentelin.chedan;

import android.view.View;

/**
 * Tab tap: shows the page in the tab's Integer tag; MainPageChangeListener then marks the tab.
 */
class TabClickListener implements View.OnClickListener {
	final MainActivity activity;

	TabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer page index or the cast throws.
		activity.viewPager.setCurrentItem((Integer) v.getTag());
	}
}
