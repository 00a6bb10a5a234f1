package cc.zentelin.chedan.View;

import android.view.View;

class PullLayoutToggleClickListener implements View.OnClickListener {
	final PullLayout pullLayout;

	PullLayoutToggleClickListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	/**
	 * Toggles the PullLayout on every click.
	 */
	public void onClick(View v) {
		pullLayout.toggle();
	}
}
