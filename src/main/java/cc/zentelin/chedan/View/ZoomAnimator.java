/*
 * Runnable that animates the view's suppMatrix toward a target scale about a focus point. Each
 * frame multiplies the scale by 1.03 or 0.97, recenters the image and reposts itself after 16 ms
 * until the target is reached or passed. It then applies one correcting scale to land exactly on
 * the target and clears the view's isAnimating flag.
 */
package cc.zentelin.chedan.View;

/**
 * Zoom a image at focus center
 */
class ZoomAnimator implements Runnable {
    private final float enlargeFactor;
    private final float shrinkFactor;
    private float targetScale;
    final ZoomImageView view;
    private float currentScale;
    private float focusX;
    private float focusY;

    public ZoomAnimator(ZoomImageView view, float targetScale, float focusX, float focusY) {
        this.view = view;
        enlargeFactor = 1.03F;
        shrinkFactor = 0.97F;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;
        // The direction is chosen once from the scale at creation: below the target enlarges,
        // above it shrinks.
        if (view.getScale() < targetScale) {
            this.currentScale = enlargeFactor;
        }

        if (view.getScale() > targetScale) {
            this.currentScale = shrinkFactor;
        }
    }

    public void run() {
        view.suppMatrix.postScale(currentScale, currentScale, focusX, focusY);
        view.centerImage();
        view.setImageMatrix(view.suppMatrix);

        float scale = view.getScale();

        if ((currentScale > 1f && scale < targetScale) || (currentScale < 1f && scale > targetScale)) {
            view.postDelayed(this, 16);
        } else {
            // e.g. a target of 2.0 overshot to 2.06 gives a delta of 2.0 / 2.06, about 0.971.
            float deltaScale = targetScale / scale;
            view.suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
            view.centerImage();
            view.setImageMatrix(view.suppMatrix);
            view.isAnimating = false;
        }
    }

}
