/*
 * Caches a list row's views, each looked up once by id, for ContentListAdapter2 to bind through
 * package-visible fields. A missing id leaves its field null.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;

class ListItemHolder {
	ImageView imageView1;
	ImageView imageView2;
	CircleImageView avatarView;
	TextView nameView;
	TextView titleView;
	TextView timeView;
	TextView countView;
	FrameLayout frameContainer;
	FrameLayout frameContainer2;

	final ContentListAdapter2 owner;

	public ListItemHolder(ContentListAdapter2 adapter, View layout) {
		owner = adapter;
		imageView1 = (ImageView) layout.findViewById(R.id.ImageView_detailActivity_good);
		// imageView2 is the view with id container.
		imageView2 = (ImageView) layout.findViewById(R.id.container);
		avatarView = (CircleImageView) layout.findViewById(R.id.item_avatar);
		nameView = (TextView) layout.findViewById(R.id.item_tv_name);
		timeView = (TextView) layout.findViewById(R.id.item_tv_time);
		countView = (TextView) layout.findViewById(R.id.item_tv_count);
		// titleView takes id group_frame, and that view must be a TextView for the cast to
		// succeed.
		titleView = (TextView) layout.findViewById(R.id.group_frame);
		// frameContainer takes item_frame2 and frameContainer2 takes tickpoint_container.
		frameContainer = (FrameLayout) layout.findViewById(R.id.item_frame2);
		frameContainer2 = (FrameLayout) layout.findViewById(R.id.tickpoint_container);
	}
}
