/*
 * Adds the image and progress bar that ImageLoadCallback updates; subclasses must assign both
 * before a load starts.
 */
package cc.zentelin.chedan.adapter;

import android.widget.ImageView;

import cc.zentelin.chedan.View.RoundProgressBar;

class ProgressHolder2 extends AvatarHolder
{
    final ContentListAdapter3 adapter2;
    protected ImageView image;
    protected RoundProgressBar progressBar;

    ProgressHolder2(ContentListAdapter3 adapter) {
        super(adapter);
        adapter2 = adapter;
    }
}
