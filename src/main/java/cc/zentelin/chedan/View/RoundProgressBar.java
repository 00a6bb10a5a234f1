/*
 * onDraw paints a track circle, then a progress arc over it, then the percentage text, all with
 * one shared Paint. Setters only store a value and post a redraw. max and progress are volatile,
 * so a draw on the UI thread sees values written by other threads.
 */
package cc.zentelin.chedan.View;

import cc.zentelin.chedan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度条: a ring that fills clockwise from the top as progress grows towards max, with the
 * percentage written in the middle. Setters may be called from any thread (download progress
 * comes from loader threads, RoundProgressAnimator runs on its own thread); they redraw with
 * postInvalidate.
 * XML attributes (optional): roundColor, roundProgressColor, roundWidth.
 */
public class RoundProgressBar extends View {

    /**
     * Shared by every shape; onDraw sets style, width and colour before each one, because the text
     * step leaves it in FILL mode with no stroke.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset on each draw to the square around the ring, so onDraw creates no RectF.
     */
    private final RectF oval = new RectF();
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private volatile int max = 100;
    private volatile int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        float density = context.getResources().getDisplayMetrics().density;
        // XML defaults: a translucent white track, a white arc and a 3dp stroke (6 px at density
        // 2). Text size and colour come only from the setters.
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0x66FFFFFF);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.WHITE);
        textColor = Color.DKGRAY;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
        a.recycle();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * The width is in pixels and also moves the ring inward, because onDraw insets the radius by
     * half of it.
     */
    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }

    public void setCurrentStringSize(int size) {
        this.textSize = size;
        postInvalidate();
    }

    public void setCurrentStringColor(int color) {
        this.textColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The volatile fields are read once, so the arc and the text use the same pair even if a
        // setter runs during the draw.
        int max = this.max;
        int progress = this.progress;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insets the radius by half the stroke, so the stroke stays inside the view. Example: a
        // 100x80 view with width 6 gives min(50, 40) - 3 = 37.
        float radius = Math.min(cx, cy) - roundWidth / 2f;
        // A view that is not larger than the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        // Share of the ring that is done, 0..1; an unknown (non-positive) max counts as nothing done.
        float done = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(roundProgressColor);
        // -90 starts the arc at twelve o'clock and it sweeps clockwise. Example: 30 of 120 gives
        // done 0.25, a sweep of 90 degrees.
        canvas.drawArc(oval, -90, 360 * done, false, paint);

        // A text size of 0 or below hides the percentage and leaves only the ring.
        if (textSize > 0) {
            // The cast truncates, so 999 of 1000 shows as 99%.
            String text = (int) (done * 100) + "%";
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(text);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Because ascent is negative, subtracting half of ascent + descent moves the baseline
            // down so the glyphs are centred on cy.
            canvas.drawText(text, cx - textWidth / 2, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
