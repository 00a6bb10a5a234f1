/*
 * Drives a ProgressHolder while xUtils loads a bitmap. Progress updates show the round bar and
 * centre the partial image. Completion marks the holder loaded, shows the bitmap stretched to fill
 * and hides the bar. Both callbacks write to the holder's own views, not to the container
 * argument.
 */
package cc.zentelin.chedan.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cc.zentelin.chedan.Application.MyApp;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class AvatarLoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

	private final ProgressHolder holder;

	final ContentListAdapter2 owner;

	public AvatarLoadCallback(ContentListAdapter2 contentListAdapter2,
			ProgressHolder holder) {
		super();
		this.owner = contentListAdapter2;
		this.holder = holder;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		super.onLoadCompleted(container, uri, bitmap, config, from);
		holder.loaded = true;
		holder.imageView.setImageBitmap(bitmap);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.progressBar.setVisibility(View.GONE);

	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		// Updates happen only when the total size is positive; with a total of 0 the bar keeps
		// whatever visibility it had before.
		if (total > 0) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setMax((int) total);
			// Ring width scales with the screen by integer division: displayScale 1080 gives 10,
			// 720 gives 7.
			holder.progressBar.setRoundWidth(MyApp.displayScale / 100);
			holder.progressBar.setProgress((int) current);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}
}
