package cc.zentelin.chedan;

import android.view.ViewTreeObserver;

/**
 * A one-shot layout hook that unregisters itself before calling setupPager.
 */
class OtherLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OtherActivity activity;

    OtherLayoutListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from calling setupPager again.
        this.activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.setupPager();
    }
}
