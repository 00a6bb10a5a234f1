package cc.zentelin.chedan.View;

import com.nineoldandroids.animation.Animator;

class PullLayoutOpenAnimationListener implements Animator.AnimatorListener {
	final PullLayout pullLayout;

	PullLayoutOpenAnimationListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	public void onAnimationCancel(Animator animation) {
	}

	/**
	 * animating is true while opening runs. Status becomes Open only on end, not on cancel.
	 */
	public void onAnimationEnd(Animator animator) {
		pullLayout.animating = false;
		pullLayout.status = PullLayout.Status.Open;
	}

	public void onAnimationRepeat(Animator animation) {
	}

	public void onAnimationStart(Animator animator) {
		pullLayout.animating = true;
	}
}
