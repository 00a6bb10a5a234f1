package cc.zentelin.chedan;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;

/**
 * Keeps the tab strip in step with the main pager and reloads a feed whose groups were shielded
 * or unshielded since it was last shown.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.currentTab = arg0;
		activity.pageIndex = arg0;
		// Every tab goes back to its normal colour and becomes clickable before the selected tab
		// is marked; every child must be a TextView or the cast throws.
		for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
			TextView tab = (TextView) activity.tabContainer.getChildAt(i);
			tab.setClickable(true);
			if (MyApp.appState.equals(MyApp.AppState.day))
				tab.setTextColor(activity.getResources().getColor(R.color.app_text_dark));
			else
				tab.setTextColor(activity.getResources().getColor(R.color.app_text_light_night));
		}
		TextView selected = (TextView) activity.tabContainer.getChildAt(arg0);
		if (MyApp.appState.equals(MyApp.AppState.day))
			selected.setTextColor(activity.getResources().getColor(R.color.app_text_red));
		else
			selected.setTextColor(activity.getResources().getColor(R.color.app_text_red_night));
		// The selected tab is not clickable, so tapping it again does nothing.
		selected.setClickable(false);
		// The strip's own touches are blocked, so it is scrolled from here: the tab before the
		// selected one stays at the left edge, each tab being itemWidth wide.
		activity.tabScrollView.smoothScrollTo((arg0 - 1) * activity.itemWidth, 0);
		// The scroll-to-top button belongs to the list that was shown before.
		activity.scrollTopView.setVisibility(View.GONE);

		// HideStateToggleListener sets one flag per feed page (0 hot, 1 choice, 2 picture, 3
		// text, 4 video) when a group's shield state changes. The feed is reloaded the first time
		// its page is shown afterwards, and its flag is cleared.
		switch (arg0) {
		case 0:
			if (activity.hotNeedsReload) {
				activity.hotNeedsReload = false;
				activity.hotFragment.loadHotData(true);
			}
			break;
		case 1:
			if (activity.choicenessNeedsReload) {
				activity.choicenessNeedsReload = false;
				activity.choicenessFragment.loadChoicenessData(true);
			}
			break;
		case 2:
			if (activity.pictureNeedsReload) {
				activity.pictureNeedsReload = false;
				activity.pictureFragment.loadPictureData(true);
			}
			break;
		case 3:
			if (activity.textNeedsReload) {
				activity.textNeedsReload = false;
				activity.textFragment.loadTextData(true);
			}
			break;
		case 4:
			if (activity.videoNeedsReload) {
				activity.videoNeedsReload = false;
				activity.videoFragment.loadVideoData(true);
			}
			break;
		}
	}
}
