package cc.zentelin.chedan;

import cc.zentelin.chedan.adapter.HideStateListener;

class HideStateToggleListener implements HideStateListener {

	final MainActivity activity;
	
	HideStateToggleListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	  @Override
	  public void OnHideStateChange() {
		  activity.isRefreshing = !activity.isRefreshing;
		  activity.isLoading = !activity.isLoading;
		  activity.isInitialized = !activity.isInitialized;
		  activity.isPaused = !activity.isPaused;
		  activity.isFirstLoad = !activity.isFirstLoad;
		}
}
