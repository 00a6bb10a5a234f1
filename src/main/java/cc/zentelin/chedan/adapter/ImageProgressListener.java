/*
 * Reports Ion download progress onto a RoundProgressBar stored as the image view's tag. It updates
 * the bar only while the bar's own tag still equals the expected string, so an image view recycled
 * for another picture is not driven by an old download. Total and loaded bytes are narrowed to
 * int.
 */
package cc.zentelin.chedan.adapter;

import android.widget.ImageView;

import cc.zentelin.chedan.View.RoundProgressBar;

import com.koushikdutta.ion.ProgressCallback;

class ImageProgressListener implements ProgressCallback {
    final ContentListAdapter adapter;
    private final ImageView imageView;
    private final String expectedTag;

    ImageProgressListener(ContentListAdapter contentListAdapter, ImageView imageView, String expectedTag) {
        adapter = contentListAdapter;
        this.imageView = imageView;
        this.expectedTag = expectedTag;
    }

    @Override
    public void onProgress(long loaded, long total) {
        RoundProgressBar tagView = (RoundProgressBar) imageView.getTag();
        if(tagView != null) {
            // 进度条仍对应当前图片时才更新
            String tag = (String) tagView.getTag();
            if (expectedTag.equals(tag)) {
                tagView.setMax((int) total);
                tagView.setProgress((int) loaded);
            }
        }
    }
}
