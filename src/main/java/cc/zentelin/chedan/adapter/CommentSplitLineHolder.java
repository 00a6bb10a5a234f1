package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.R;

/**
 * Caches the title and date views of the split line above the latest comments.
 */
class CommentSplitLineHolder {
	TextView titleView;
	TextView dateView;

	final ContentListAdapter2 owner;

	public CommentSplitLineHolder(ContentListAdapter2 adapter, View layout) {
		owner = adapter;
		titleView = (TextView) layout.findViewById(R.id.textViewTitle);
		dateView = (TextView) layout.findViewById(R.id.textViewDate);
	}
}
