/*
 * Leaves the welcome screen once the animation ends: sets a light no-title theme, starts
 * mainIntent with a scale-rotate transition and finishes this activity; cancel, repeat and start
 * events are ignored.
 */
package cc.zentelin.chedan;

import com.nineoldandroids.animation.Animator;

class WelcomeAnimatorListener implements Animator.AnimatorListener {
    final WelcomeActivity activity;

    WelcomeAnimatorListener(WelcomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        return;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.setTheme(android.R.style.Theme_Light_NoTitleBar);
        activity.startActivity(activity.mainIntent);
        activity.overridePendingTransition(R.anim.scale_rotate, R.anim.show);
        // Finishing after startActivity removes the welcome screen, so Back from the main screen
        // does not return to it.
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        return;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        return;
    }

}
