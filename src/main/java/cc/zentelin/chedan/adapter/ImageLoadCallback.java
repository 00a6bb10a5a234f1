/*
 * Feeds xUtils bitmap-load events into a ProgressHolder2 row. While bytes arrive it shows and
 * fills the round progress bar; on completion it puts the bitmap in the holder's image and hides
 * the bar.
 */
package cc.zentelin.chedan.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cc.zentelin.chedan.Application.MyApp;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

    private final ProgressHolder2 holder;
    final ContentListAdapter3 adapter;

    public ImageLoadCallback(ContentListAdapter3 adapter, ProgressHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        super.onLoadCompleted(container, uri, bitmap, config, from);
        // Sets the bitmap on the holder's own image view, then stretches it to fill that view.
        holder.image.setImageBitmap(bitmap);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(ImageView container, String uri,
                          BitmapDisplayConfig config, long total, long current) {
        // A total of zero or less means the size is unknown, so the bar is left as it is.
        // Otherwise, for example, a total of 200000 with current at 50000 shows a quarter. Casting
        // to int wraps above Integer.MAX_VALUE bytes.
        if (total > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax((int) total);
            holder.progressBar.setRoundWidth(MyApp.displayScale / 100);
            holder.progressBar.setProgress((int) current);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
