/*
 * On each hide-state change, flips the activity's five reload flags for the hot, choiceness,
 * picture, text and video lists. Flipping rather than setting means two changes in a row restore
 * the earlier values.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.adapter.HideStateListener;

class HideStateToggleListener implements HideStateListener {

	final MainActivity activity;
	
	HideStateToggleListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	  @Override
	  public void OnHideStateChange() {
		  activity.hotNeedsReload = !activity.hotNeedsReload;
		  activity.choicenessNeedsReload = !activity.choicenessNeedsReload;
		  activity.pictureNeedsReload = !activity.pictureNeedsReload;
		  activity.textNeedsReload = !activity.textNeedsReload;
		  activity.videoNeedsReload = !activity.videoNeedsReload;
		}
}
