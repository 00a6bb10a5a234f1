/*
 * Holds an image, its round progress bar and a loaded flag. DownloadProgressListener sets the flag
 * once progress reaches the total.
 */
package cc.zentelin.chedan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.View.RoundProgressBar;

class ProgressImageHolder {
	ImageView imageView;
	RoundProgressBar progressBar;
	ImageView imageView2;
	boolean loaded;

	final ContentListAdapter2 owner;

	public ProgressImageHolder(ContentListAdapter2 adapter, View layout) {
		owner = adapter;
		imageView = (ImageView) layout.findViewById(R.id.imageViewContent);
		progressBar = (RoundProgressBar) layout
				.findViewById(R.id.progressbarContent);
		// Text size and ring width scale with the display: 1080 gives text size 54 and ring width
		// 10, and the text is drawn white.
		progressBar.setCurrentStringSize(MyApp.displayScale / 20);
		progressBar.setRoundWidth(MyApp.displayScale / 100);
		progressBar.setCurrentStringColor(Color.WHITE);
		imageView2 = (ImageView) layout.findViewById(R.id.compound_button);
	}
}
