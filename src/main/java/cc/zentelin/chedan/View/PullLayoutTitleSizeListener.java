/*
 * Records the title's laid-out size into PullLayout; onScrollChanged skips scaling the title while
 * titleHeight is still 0.
 */
package cc.zentelin.chedan.View;

import android.view.ViewTreeObserver;

class PullLayoutTitleSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullLayout pullLayout;

	PullLayoutTitleSizeListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	/**
	 * One-shot: records titleText's size once it has been laid out.
	 */
	public void onGlobalLayout() {
		// Removed on its first call, so the size recorded is from the first layout only.
		pullLayout.titleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		pullLayout.titleHeight = pullLayout.titleText.getHeight();
		pullLayout.titleWidth = pullLayout.titleText.getWidth();
	}
}
