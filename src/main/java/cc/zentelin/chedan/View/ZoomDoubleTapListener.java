/*
 * Double-tap handler for ZoomImageView. Below midScale it animates to midScale, otherwise back to
 * minScale, zooming about the tap point. A tap during a running animation is consumed but changes
 * nothing.
 */
package cc.zentelin.chedan.View;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap listener for ZoomImageView
 */
class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomImageView view;

    ZoomDoubleTapListener(ZoomImageView imageView) {
        this.view = imageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.isAnimating) {
            return true;
        }

        float x = e.getX();
        float y = e.getY();

        float scale = view.getScale();
        if (scale < view.midScale) {
            view.postDelayed(new ZoomAnimator(view, view.midScale, x, y), 16);
            // Set here so that further taps are ignored until ZoomAnimator clears it.
            view.isAnimating = true;
        } else {
            view.postDelayed(new ZoomAnimator(view, view.minScale, x, y), 16);
            view.isAnimating = true;
        }
        return true;
    }
}
