/*
 * Click listener whose onClick does nothing; it holds the pull layout but never reads it.
 */
package cc.zentelin.chedan.View;

import android.view.View;

class PullLayoutNoOpClickListener implements View.OnClickListener {
	final PullLayout pullLayout;

	PullLayoutNoOpClickListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	public void onClick(View v) {

	}
}
