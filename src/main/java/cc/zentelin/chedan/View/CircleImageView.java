/*
 * Renders the ImageView's normal drawing into a reusable off-screen bitmap, then paints that
 * bitmap through a shader onto a circle centred in the padded area. A stroke ring is drawn on top
 * when a border width is set. The constructor reads the border attributes once.
 */
package cc.zentelin.chedan.View;

import cc.zentelin.chedan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView that draws its image clipped to a circle (the largest circle inside the
 * padding), with an optional ring of border_width / border_color around it.
 * The image is first drawn as a plain ImageView would (scale type and all) into an off-screen
 * bitmap, which then fills the circle.
 */
public class CircleImageView extends ImageView {

    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // The buffer and its shader are rebuilt only when the view size changes. The shader
        // samples the buffer's pixels at draw time, so redrawing into the same buffer updates the
        // circle without a new shader.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            imagePaint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clearing first stops transparent parts of the image from showing the previous frame.
        buffer.eraseColor(Color.TRANSPARENT);
        super.onDraw(bufferCanvas);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int innerWidth = width - left - getPaddingRight();
        int innerHeight = height - top - getPaddingBottom();
        // For a 100×80 view with padding 10 on every side, the inner area is 80×60, giving radius
        // 30 and centre (50, 40).
        float radius = Math.min(innerWidth, innerHeight) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = left + innerWidth / 2f;
        float cy = top + innerHeight / 2f;
        // The image circle is shrunk by the full border width, and the ring's stroke is centred
        // half a width inside the radius. With border 4 and radius 30, the image radius is 26 and
        // the ring covers 26 to 30.
        canvas.drawCircle(cx, cy, radius - borderWidth, imagePaint);
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
