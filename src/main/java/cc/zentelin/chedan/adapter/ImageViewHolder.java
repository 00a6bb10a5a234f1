/*
 * Base holder for the image view and download ring that BitmapLoadCallback updates; subclasses
 * assign both fields.
 */
package cc.zentelin.chedan.adapter;

import android.widget.ImageView;

import cc.zentelin.chedan.View.RoundProgressBar;

class ImageViewHolder {
    protected ImageView imageView;
    protected RoundProgressBar progressBar;
    final ContentListAdapter adapter;

    ImageViewHolder(ContentListAdapter contentListAdapter) {
        super();
        this.adapter = contentListAdapter;
    }
}
