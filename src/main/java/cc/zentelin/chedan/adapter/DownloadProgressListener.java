/*
 * Forwards Ion download progress to a round progress bar and marks the image holder loaded once
 * progress reaches the total.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.View.RoundProgressBar;

import com.koushikdutta.ion.ProgressCallback;

class DownloadProgressListener implements ProgressCallback {

	private final String url;

	private final RoundProgressBar progressBar;

	private final ProgressImageHolder holder;

	private final String expectedUrl;

	final ContentListAdapter2 owner;

	DownloadProgressListener(ContentListAdapter2 adapter, String url, String expectedUrl,
			RoundProgressBar progressBar, ProgressImageHolder holder) {
		owner = adapter;
		this.url = url;
		this.expectedUrl = expectedUrl;
		this.progressBar = progressBar;
		this.holder = holder;
	}

	@Override
	public void onProgress(long current, long total) {
		// The bar moves only while url equals expectedUrl; the loaded flag below is set either
		// way.
		if (url.equals(expectedUrl)) {
			progressBar.setMax((int) total);
			progressBar.setProgress((int) current);
		}
		// With a total of 0, the first callback already counts as complete, since 0 >= 0.
		if (current >= total) {
			holder.loaded = true;
		}
	}

}
