/*
 * Sends clicks on the profile avatar to PullLayout.toggle, so each click opens a closed header or
 * closes an open one.
 */
package cc.zentelin.chedan.View;

import android.view.View;

class PullLayoutAvatarClickListener implements View.OnClickListener {
	final PullLayout pullLayout;

	PullLayoutAvatarClickListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	/**
	 * Toggles the PullLayout on every click.
	 */
	public void onClick(View v) {
		pullLayout.toggle();
	}
}
