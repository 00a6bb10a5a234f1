/*
 * Pairs a row's image view with its round progress bar and a loaded flag. The flag starts false,
 * and AvatarLoadCallback sets it once the bitmap arrives.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.ImageView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.View.RoundProgressBar;

class ProgressHolder {
	ImageView imageView;
	RoundProgressBar progressBar;
	boolean loaded;

	final ContentListAdapter2 owner;

	public ProgressHolder(ContentListAdapter2 adapter, View layout) {
		owner = adapter;
		imageView = (ImageView) layout
				.findViewById(R.id.imageViewContent);
		progressBar = (RoundProgressBar) layout
				.findViewById(R.id.progressbarContent);
		// Ring width is displayScale / 100, for example 7 at 720.
		progressBar.setRoundWidth(MyApp.displayScale / 100);
	}
}
