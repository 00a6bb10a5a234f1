/*
 * On long press, once the owner's gif holder has loaded, shows a version tip for one item. The
 * item's index is taken from the end of the string tag on the progress bar attached to the view.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;

import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.View.RoundProgressBar;

class ImageVersionLongClickListener implements View.OnLongClickListener {

	final ContentListAdapter2 owner;

	ImageVersionLongClickListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public boolean onLongClick(View arg0) {
		if (owner.gifHolder.loaded) {
			RoundProgressBar progressBar = (RoundProgressBar) arg0
					.getTag();
			String version = (String) progressBar.getTag();
			// Takes the digits after the last "|": a tag "x|4" gives 4. With no "|", the whole tag
			// must be a number.
			int position = Integer.parseInt(version.substring(version.lastIndexOf("|") + 1));
			Content_universal_Detail detail = (Content_universal_Detail) owner.items
					.get(position);
			final String content = detail.data;
			owner.callback.showVersionTip(content);
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
