/*
 * Looks up a comment row's views once, at construction, and keeps them in package-visible fields
 * that the owning adapter reads and writes directly. A missing id leaves its field null. A view of
 * the wrong type makes the cast throw ClassCastException.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;

/**
 * Caches the views of a comment row. position and authorId are set by the owner.
 */
class CommentHolder {
	TextView titleView;
	TextView nameView;
	TextView timeView;
	TextView bodyView;
	CircleImageView avatarView;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	FrameLayout voteContainer;
	private View dividerView;
	LinearLayout footerLayout;
	TextView countView;

	final ContentListAdapter2 owner;

	int position;

	int authorId;

	/**
	 * Field names do not match their ids: countView is tickpoint_container4, imageView1 is
	 * tickpoint_container6, imageView2 is tickpoint_container5 and voteContainer is
	 * tickpoint_container2.
	 */
	public CommentHolder(ContentListAdapter2 adapter, View layout) {
		owner = adapter;
		avatarView = (CircleImageView) layout
				.findViewById(R.id.avatar_view);
		imageView1 = (ImageView) layout.findViewById(R.id.tickpoint_container6);
		voteContainer = (FrameLayout) layout
				.findViewById(R.id.tickpoint_container2);
		imageView2 = (ImageView) layout.findViewById(R.id.tickpoint_container5);
		imageView3 = (ImageView) layout.findViewById(R.id.imageView3);
		nameView = (TextView) layout.findViewById(R.id.textViewNameDetail);
		countView = (TextView)layout.findViewById(R.id.tickpoint_container4);
		timeView = (TextView) layout.findViewById(R.id.textViewTimeDetail);
		titleView = (TextView) layout.findViewById(R.id.textViewTitleDetail);
		bodyView = (TextView) layout.findViewById(R.id.textViewTextDetail);
		dividerView = layout.findViewById(R.id.divider);
		footerLayout = (LinearLayout) layout
				.findViewById(R.id.linearLayoutBottom);
	}
}
