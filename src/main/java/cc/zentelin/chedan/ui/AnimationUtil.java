/*
 * Fades an image view from opaque to fully transparent over 710 ms; fill-after keeps it invisible
 * instead of snapping back when the animation ends.
 */
package cc.zentelin.chedan.ui;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AnimationUtil {
	public static void startAlphaAnimation(ImageView iv, Context context) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(710);
		alphaAnimation.setFillAfter(true);
		iv.startAnimation(alphaAnimation);
	}

}
