/*
 * Sends taps on the username title to PullLayout.toggle, which opens a closed header or closes an
 * open one.
 */
package cc.zentelin.chedan.View;

import android.view.View;

class PullLayoutTitleClickListener implements View.OnClickListener {
	final PullLayout pullLayout;

	PullLayoutTitleClickListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	/**
	 * Toggles the PullLayout on every tap.
	 */
	public void onClick(View v) {
		pullLayout.toggle();
	}
}
