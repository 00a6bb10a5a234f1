/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not available here.
 * BitmapUtils hands its image work on to Universal Image Loader (ImageLoader.getInstance(),
 * initialised by MyApp): display loads the uri with UIL's memory/disk caches and reports back
 * through the xUtils-style BitmapLoadCallBack on the calling (UI) thread; the disk cache it reads
 * is UIL's. The thread pool size is kept only: UIL's pool is set once by MyApp's configuration.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class BitmapUtils {

	private final Context context;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
	private int threadPoolSize = 3;
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		this.memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		defaultDisplayConfig.setLoadingDrawable(drawable);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultDisplayConfig.setBitmapConfig(config);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri,
			BitmapDisplayConfig displayConfig, BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
		final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();

		Drawable loading = config.getLoadingDrawable();
		if (loading != null) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageDrawable(loading);
			} else {
				container.setBackgroundDrawable(loading);
			}
		}
		if (TextUtils.isEmpty(uri)) {
			callback.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(memoryCacheEnabled)
				.cacheOnDisk(diskCacheEnabled)
				.bitmapConfig(config.getBitmapConfig())
				// UIL calls the displayer only when the bitmap is still wanted by this container
				// (not recycled for another uri); that is where the load completes.
				.displayer(new BitmapDisplayer() {
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						callback.onLoadCompleted(container, uri, bitmap, config, toLoadFrom(loadedFrom));
					}
				})
				.build();

		ImageLoader.getInstance().displayImage(uri, new ContainerAware(container), options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						callback.onLoadStarted(container, uri, config);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						callback.onLoadFailed(container, uri, config.getLoadFailedDrawable());
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				},
				new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						callback.onLoading(container, uri, config, total, current);
					}
				});
	}

	/** The file UIL's disk cache holds for the uri, or null if it holds none. */
	public File getBitmapFileFromDiskCache(String uri) {
		File file = ImageLoader.getInstance().getDiskCache().get(uri);
		return file != null && file.exists() ? file : null;
	}

	private static BitmapLoadFrom toLoadFrom(LoadedFrom loadedFrom) {
		switch (loadedFrom) {
		case MEMORY_CACHE:
			return BitmapLoadFrom.MEMORY_CACHE;
		case DISC_CACHE:
			return BitmapLoadFrom.DISK_CACHE;
		default:
			return BitmapLoadFrom.URI;
		}
	}

	/**
	 * Gives UIL the container's size and identity (so a recycled container drops its old load),
	 * but leaves putting images into it to the callback.
	 */
	private static class ContainerAware extends ViewAware {

		ContainerAware(View view) {
			super(view);
		}

		@Override
		public ViewScaleType getScaleType() {
			View view = getWrappedView();
			if (view instanceof ImageView) {
				return ViewScaleType.fromImageView((ImageView) view);
			}
			return super.getScaleType();
		}

		@Override
		protected void setImageDrawableInto(Drawable drawable, View view) {
		}

		@Override
		protected void setImageBitmapInto(Bitmap bitmap, View view) {
		}
	}
}
