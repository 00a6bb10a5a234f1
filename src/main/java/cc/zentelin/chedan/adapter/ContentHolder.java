/*
 * Caches a content row's views, each found once by id in the constructor, so the adapter can bind
 * and read them through fields. owner is the adapter passed in. A missing id leaves its field
 * null.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;

class ContentHolder {
	TextView titleView;
	TextView nameView;
	TextView timeView;
	TextView bodyView;
	CircleImageView avatarView;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	/**
	 * actionLeft and moreButton are kept as plain View, so their layout ids may hold any view
	 * type.
	 */
	View actionLeft;
	View moreButton;
	FrameLayout voteContainer;
	View divider;
	/**
	 * position and authorId start at 0; nothing in this class assigns or reads them.
	 */
	int position;
	int authorId;
	LinearLayout footerLayout;

	final ContentListAdapter2 owner;

	/**
	 * The ids differ from CommentHolder's, so each holder only fits its own layout.
	 */
	public ContentHolder(ContentListAdapter2 adapter, View layout) {
		owner = adapter;
		// The cast requires the view with this id to be a CircleImageView; a plain ImageView there
		// would throw ClassCastException.
		avatarView = (CircleImageView) layout
				.findViewById(R.id.CircleImageView_detailActivitydiscussSub_useravatar);
		imageView1 = (ImageView) layout.findViewById(R.id.imageView_detailActivitydiscussSub_good);
		voteContainer = (FrameLayout) layout
				.findViewById(R.id.LinearLayout__detailActivitydiscussSub_goodnumberclick);
		imageView2 = (ImageView) layout.findViewById(R.id.imageView_detailActivitydiscussSub_good_background);
		imageView3 = (ImageView) layout.findViewById(R.id.imageViewName);
		nameView = (TextView) layout.findViewById(R.id.textViewNameContent);
		// timeView is bound to the like-count id that onClick reads.
		timeView = (TextView) layout.findViewById(R.id.TextView_detailActivitydiscussSub_goodnumber);
		titleView = (TextView) layout.findViewById(R.id.textViewTitleContent);
		bodyView = (TextView) layout.findViewById(R.id.textViewTextContent);
		divider = layout.findViewById(R.id.dividerContent);
		actionLeft = layout.findViewById(R.id.action_left);
		moreButton = layout.findViewById(R.id.textView_detailActivitySub_click);
		footerLayout = (LinearLayout) layout
				.findViewById(R.id.linearLayoutBottomContent);

	}
}
