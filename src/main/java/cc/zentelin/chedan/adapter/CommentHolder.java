package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.R;

/**
 * Caches the title and date views of a comment row.
 */
class CommentHolder {
	TextView titleView;
	TextView dateView;

	final ContentListAdapter owner;

	public CommentHolder(ContentListAdapter adapter, View layout) {
		owner = adapter;
		titleView = (TextView) layout.findViewById(R.id.textViewTitle);
		dateView = (TextView) layout.findViewById(R.id.textViewDate);
	}
}
