/*
 * Starts the welcome AnimatorSet whenever any message arrives, whatever its what or contents, e.g.
 * the empty message 0 a WelcomeImageLoadCallback sends.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

import com.nineoldandroids.animation.AnimatorSet;

class WelcomeAnimationHandler extends Handler {
    private final AnimatorSet animator;
    final WelcomeActivity activity;

    WelcomeAnimationHandler(WelcomeActivity activity, AnimatorSet animator){
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void handleMessage(Message msg) {
        animator.start();
    }

}
