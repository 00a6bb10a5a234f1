package cc.zentelin.chedan.View;

import com.nineoldandroids.animation.Animator;

class PullLayoutCloseAnimationListener implements Animator.AnimatorListener {
	final PullLayout pullLayout;

	PullLayoutCloseAnimationListener(PullLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	public void onAnimationCancel(Animator animation) {
	}

	/**
	 * animating is true while closing runs. Status becomes Close only on end, not on cancel.
	 */
	public void onAnimationEnd(Animator animator) {
		pullLayout.animating = false;
		pullLayout.status = PullLayout.Status.Close;
	}

	public void onAnimationRepeat(Animator animation) {
	}

	public void onAnimationStart(Animator animator) {
		pullLayout.animating = true;
	}
}
