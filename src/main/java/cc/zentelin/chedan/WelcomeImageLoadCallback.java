/*
 * Sets the welcome ImageView once an xUtils bitmap load settles, then sends the handler empty
 * message 0 in either outcome, so whatever waits on it proceeds whether or not the download
 * worked.
 */
package cc.zentelin.chedan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;

class WelcomeImageLoadCallback extends BitmapLoadCallBack<ImageView> {
    private final Handler handler;
    private final File imageFile;
    final WelcomeActivity activity;

    WelcomeImageLoadCallback(WelcomeActivity activity, Handler handler, File imageFile){
        this.activity = activity;
        this.handler = handler;
        this.imageFile = imageFile;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri,
                                Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        container.setImageBitmap(bitmap);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        // On failure the image is decoded from the local imageFile instead; if decodeFile returns
        // null the drawable holds no bitmap, but the handler is still signalled.
        container.setImageDrawable(new BitmapDrawable(activity.getResources(),
                BitmapFactory.decodeFile(imageFile.getPath())));
        handler.sendEmptyMessage(0);
    }

}
