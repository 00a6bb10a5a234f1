/*
 * On long press, once the owner's image holder has loaded, shows the version tip for one item. The
 * item's index is the Integer tag of the progress bar tagged on the view.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;

import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.View.RoundProgressBar;

class VersionTipLongClickListener implements View.OnLongClickListener {

	final ContentListAdapter2 owner;

	VersionTipLongClickListener(ContentListAdapter2 adapter) {
		owner = adapter;
	}

	@Override
	public boolean onLongClick(View arg0) {
		if (owner.imageHolder.loaded) {
			RoundProgressBar progressBar = (RoundProgressBar) arg0
					.getTag();
			// The progress bar's tag must be an Integer, or the cast throws ClassCastException.
			int position = (Integer) progressBar.getTag();
			Content_universal_Detail detail = (Content_universal_Detail) owner.items
					.get(position);
			final String content = detail.data;
			owner.callback.showVersionTip(content);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
