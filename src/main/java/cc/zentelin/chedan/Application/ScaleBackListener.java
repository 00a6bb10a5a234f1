package cc.zentelin.chedan.Application;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the grow animation ends, plays the shrink-back animation on the same view.
 */
class ScaleBackListener implements Animation.AnimationListener {
	final ImageView view;
	final Animation back;

	ScaleBackListener(ImageView view, Animation back) {
		this.view = view;
		this.back = back;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.startAnimation(back);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
