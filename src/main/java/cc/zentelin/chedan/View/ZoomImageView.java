/*
 * Image view that supports pinch zoom, double-tap zoom and dragging by driving a single matrix,
 * suppMatrix, which it sets as the image matrix. After a global layout in which a drawable exists
 * and the width is nonzero, setInitImage fits and centers the image and derives the min, mid and
 * max scales. The scale and drag handlers then post-multiply suppMatrix and keep the image
 * centered or against the view edges. Touch events go first to the double-tap detector, then to
 * the scale detector, then to drag handling. While the image is larger than the view, a ViewPager
 * parent is told not to intercept.
 */
package cc.zentelin.chedan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * A ImageView can zoom
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set once setInitImage has fitted the image; later layouts then leave the matrix alone.
     */
    private boolean initialized = false;
    /**
     * Holds all zoom and pan state; ZoomAnimator changes it too.
     */
    Matrix suppMatrix = new Matrix();
    /**
     * Set on each drag step; an axis is false when the image is smaller than the view on it, so
     * constrainTranslation leaves that axis alone.
     */
    private boolean allowVerticalMove;
    private boolean allowHorizontalMove;
    private int touchSlop;
    /**
     * Pointer count of the previous event; a change resets the drag baseline.
     */
    private int lastPointerCount;
    private boolean isDragging;
    /**
     * Mean position of the pointers at the previous event, used as the drag origin.
     */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Scale bounds set by setInitImage: the fit scale, twice it and four times it.
     */
    float minScale;
    float midScale;
    private float maxScale;
    /**
     * True while a ZoomAnimator runs; double taps are ignored meanwhile.
     */
    boolean isAnimating;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is needed for setImageMatrix to take effect and for onGlobalLayout to call
        // setInitImage.
        setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
    }

    /**
     * Center a image when it was zoomed
     */
    final void centerImage() {
        // On an axis where the image is at least as large as the view, a gap at an edge is closed
        // by moving that edge to the view border. On a smaller axis the image is centered instead,
        // e.g. view width 1000 and image spanning 100..700: deltaX = 500 - 700 + 300 = 100, giving
        // 200..800.
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        if (rect.width() >= width) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }

        if (rect.width() < width) {
            deltaX = width / 2f - rect.right + rect.width() / 2f;
        }

        if (rect.height() < height) {
            deltaY = height / 2f - rect.bottom + rect.height() / 2f;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
    }

    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        // Scales only if there is a drawable and the gesture moves toward the allowed range:
        // zooming in below maxScale or out above minScale.
        if (getDrawable() != null && (scale < maxScale && scaleFactor > 1
                || scale > minScale && scaleFactor < 1)) {
            // Clamps the factor so the result lands on the bound; e.g. scale 3.5, max 4 and factor
            // 1.2 would give 4.2, so the factor becomes 4 / 3.5, about 1.143.
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }

            if (scaleFactor * scale > maxScale) {
                scaleFactor = maxScale / scale;
            }

            suppMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());

            // Scaling about the pinch focus can open gaps at the edges, so the image is recentered
            // before the matrix is applied.
            centerImage();

            setImageMatrix(suppMatrix);
        }
        return true;
    }

    private boolean isBeyondTouchSlop(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) > touchSlop;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // An event the gesture detector consumes goes no further, so it is not also handled as a
        // scale or a drag.
        if (gestureDetector.onTouchEvent(event)) return true;
        scaleDetector.onTouchEvent(event);

        float focusX = 0;
        float focusY = 0;
        int pointCount = event.getPointerCount();

        // The focus is the mean of all pointer positions, so dragging works with any number of
        // fingers; e.g. fingers at x 100 and 300 give 200.
        for (int i = 0; i < pointCount; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }

        focusX /= pointCount;
        focusY /= pointCount;

        // Without this reset, the jump in the mean position when a finger is added or lifted would
        // be applied as movement.
        if (lastPointerCount != pointCount) {
            lastFocusX = focusX;
            lastFocusY = focusY;
            isDragging = false;
        }
        lastPointerCount = pointCount;

        RectF rt = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The 0.01 margin keeps float rounding at the fit scale from counting as zoomed
                // in.
                if ((rt.width() > getWidth() + 0.01) || (rt.height() > getHeight() + 0.01)) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroed so the next gesture starts from a fresh baseline.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if ((rt.width() > getWidth() + 0.01) || (rt.height() > getHeight() + 0.01)) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                float dx = focusX - lastFocusX;
                float dy = focusY - lastFocusY;

                // Movement must exceed the touch slop once before dragging starts; after that
                // every move is applied.
                if (isDragging == false) {
                    isDragging = isBeyondTouchSlop(dx, dy);
                }

                if (isDragging && getDrawable() != null) {
                    allowVerticalMove = true;
                    allowHorizontalMove = true;
                    // On an axis where the image is smaller than the view, its centered position
                    // is kept and movement is dropped.
                    if (rt.width() < getWidth()) {
                        allowHorizontalMove = false;
                        dx = 0;
                    }

                    if (rt.height() < getHeight()) {
                        allowVerticalMove = false;
                        dy = 0;
                    }
                    suppMatrix.postTranslate(dx, dy);
                    // The translation may have opened a gap at an edge, so this pulls the image
                    // back before it is applied.
                    constrainTranslation();

                    setImageMatrix(suppMatrix);
                }

                lastFocusX = focusX;
                lastFocusY = focusY;

                break;
        }
        return true;
    }

    /**
     * Pulls an exposed edge back to the view border, only on axes where this drag step allowed
     * movement.
     */
    private void constrainTranslation() {
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        if (rect.top > 0 && allowVerticalMove) {
            deltaY = -rect.top;
        }

        if (rect.bottom < height && allowVerticalMove) {
            deltaY = height - rect.bottom;
        }

        if (rect.left > 0 && allowHorizontalMove) {
            deltaX = -rect.left;
        }

        if (rect.right < width && allowHorizontalMove) {
            deltaX = width - rect.right;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The drawable's intrinsic bounds mapped through suppMatrix into view coordinates; an empty
     * rect at the origin when there is no drawable.
     */
    private RectF getMatrixRectF() {
        RectF rectf = new RectF();

        Drawable drawable = getDrawable();
        if (drawable != null) {
            rectf.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            suppMatrix.mapRect(rectf);
        }
        return rectf;
    }

    /**
     * values[0] is the matrix x-scale; with only scales and translations applied it is the current
     * zoom factor.
     */
    final float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[0];
    }

    public void setInitImage() {
        //if the picture was displayed,don't display it again
        if (initialized) return;

        Drawable d = getDrawable();

        // Waits until a drawable is set and the view has been measured; a later layout calls this
        // again.
        if (d == null || getWidth() == 0) return;

        // get height and width of the picture
        int dh = d.getIntrinsicHeight();
        int dw = d.getIntrinsicWidth();

        float scale = 1.0f;

        // get height and width of the view
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // if the width of the picture is bigger than view's and the height of the picture is smaller than view's,we set it's width equal with view
        if (dw > viewWidth && dh < viewHeight) {
            scale = viewWidth * 1.0f / dw;
        }

        // if the height of the picture is bigger than view's and the width of the picture is smaller than view's,we set it's height equal with view
        if (dh > viewHeight && dw < viewWidth) {
            scale = viewHeight * 1.0f / dh;
        }

        // When both sides are larger or both fit, the smaller ratio fits the whole image; e.g.
        // 2000x1000 in a 1000x800 view gives min(0.5, 0.8) = 0.5.
        if ((dh >= viewHeight && dw >= viewWidth) || (dw <= viewWidth && dh <= viewHeight)) {
            float scaleW = viewWidth * 1.0f / dw;
            float scaleH = viewHeight * 1.0f / dh;
            scale = Math.min(scaleW, scaleH);
        }

        minScale = scale;
        maxScale = scale * 4;
        midScale = scale * 2;

        // Centers the image at its intrinsic size first and then scales about the view center, so
        // it stays centered; e.g. view width 1000 and image width 2000 give dx = 500 - 1000 =
        // -500.
        int dx = getWidth() / 2 - dw / 2;
        int dy = getHeight() / 2 - dh / 2;

        suppMatrix.postTranslate(dx, dy);
        suppMatrix.postScale(minScale, minScale, viewWidth / 2, viewHeight / 2);
        setImageMatrix(suppMatrix);
        initialized = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener is only registered while the view is attached, and
        // onDetachedFromWindow removes it.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void onGlobalLayout() {
        // MATRIX is set by ZoomImageLoadCallback once the bitmap is in; a load that finished
        // before layout is measured here.
        if (getScaleType() == ImageView.ScaleType.MATRIX) setInitImage();
    }

}
