/*
 * Records the avatar's laid-out size into PullLayout, whose onScrollChanged uses it as the pivot
 * when shrinking the avatar.
 */
package cc.zentelin.chedan.View;

import android.view.ViewTreeObserver;

class PullLayoutAvatarSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullLayout pullLayout;

	PullLayoutAvatarSizeListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	/**
	 * One-shot: records avatarImage's size once it has been laid out.
	 */
	public void onGlobalLayout() {
		// Unregistered on its first call, so only the first layout's size is kept.
		pullLayout.avatarImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		pullLayout.avatarHeight = pullLayout.avatarImage.getHeight();
		pullLayout.avatarWidth = pullLayout.avatarImage.getWidth();
	}
}
