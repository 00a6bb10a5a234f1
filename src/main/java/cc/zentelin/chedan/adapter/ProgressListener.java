/*
 * Ion progress callback for one gif load; it updates the row's RoundProgressBar, which it reaches
 * as the ImageView's tag. It sets max and progress only while the bar's tag still equals its url,
 * so a row rebound to another gif ignores older downloads.
 */
package cc.zentelin.chedan.adapter;

import android.widget.ImageView;

import cc.zentelin.chedan.View.RoundProgressBar;

import com.koushikdutta.ion.ProgressCallback;

class ProgressListener implements ProgressCallback {
	
	final ContentListAdapter3 adapter;
	private final ImageView imageView;
	private final String imageUrl;

	ProgressListener(ContentListAdapter3 adapter, ImageView imageView, String imageUrl) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void onProgress(long downloaded, long total) {
		
		// Update the bar only while it still belongs to this url
		RoundProgressBar bar = (RoundProgressBar) imageView
				.getTag();
		if (bar != null) {
			String url = (String) bar.getTag();
			if (imageUrl.equals(url)) {
				bar.setMax((int) total);
				bar.setProgress((int) downloaded);
			}
		}
	}
}
