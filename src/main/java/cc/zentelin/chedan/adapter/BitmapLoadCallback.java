/*
 * Shows a downloaded picture in an image row and drives that row's round progress ring while the
 * download runs. xUtils calls onLoading as bytes arrive and onLoadCompleted once the bitmap is
 * ready. Both methods work on the holder's image view and ring rather than on the container
 * argument.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cc.zentelin.chedan.Application.MyApp;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapLoadCallback extends com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> {
    private final ImageViewHolder holder;
    final ContentListAdapter adapter;

    public BitmapLoadCallback(ContentListAdapter contentListAdapter, ImageViewHolder holder) {
        super();
        this.adapter = contentListAdapter;
        this.holder = holder;
    }

    @Override
    @SuppressLint(value = "NewApi")
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The default callback displays the bitmap first; the holder's own image view is then set
        // as well and cropped to fill.
        super.onLoadCompleted(container, uri, bitmap, config, from);
        this.holder.imageView.setImageBitmap(bitmap);
        this.holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The ring is hidden once the image arrives.
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(ImageView container, String uri, BitmapDisplayConfig config,
            long total, long current) {
        // A total of zero or less means the size is unknown, so the ring keeps its current state.
        // For example, with total 2,000,000 and current 500,000 the ring is a quarter full.
        if (total > 0) {
            this.holder.progressBar.setVisibility(View.VISIBLE);
            this.holder.progressBar.setMax(((int) total));
            // The width scales with the display value by integer division, so 720 gives 7.
            this.holder.progressBar.setRoundWidth(MyApp.displayScale / 100);
            this.holder.progressBar.setProgress(((int) current));
        }
    }
}
