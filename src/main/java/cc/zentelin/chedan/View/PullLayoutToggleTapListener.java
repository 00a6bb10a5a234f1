package cc.zentelin.chedan.View;

import android.view.View;

class PullLayoutToggleTapListener implements View.OnClickListener {
	final PullLayout pullLayout;

	PullLayoutToggleTapListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	/**
	 * Toggles the PullLayout on every tap.
	 */
	public void onClick(View v) {
		pullLayout.toggle();
	}
}
