/*
 * Caches a text row's views for ContentListAdapter. The constructor finds each view by id, then
 * points a second, role-named field at the same object. Both names refer to one view, so a change
 * through either shows through the other. A missing id leaves both names null.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class TextItemViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView dateView;
	TextView countView;
	ImageView coverView;
	ImageView iconView2;
	ImageView iconView3;
	ImageView iconView4;
	FrameLayout frameContainer;
	ImageView iconView5;
	FrameLayout coverContainer;
	ImageView iconView6;
	// The names ContentListAdapter binds and clicks these views by (set at the end of the
	// constructor).
	TextView contentText;
	TextView groupText;
	TextView voteCountText;
	TextView replyCountText;
	FrameLayout voteButton;
	FrameLayout favoriteButton;
	ImageView voteImage;
	ImageView voteOverlay;
	ImageView favoriteImage;
	ImageView favoriteOverlay;
	ImageView commentButton;
	ImageView wechatButton;
	ImageView shareButton;

	final ContentListAdapter owner;

	public TextItemViewHolder(ContentListAdapter adapter, View layout) {
		owner = adapter;
		titleView = (TextView) layout.findViewById(R.id.lv_tv_title);
		subtitleView = (TextView) layout.findViewById(R.id.lv_tv_name);
		// dateView holds id text_vote_count and becomes voteCountText; field names and ids do not
		// line up, so check the id before reusing a field.
		dateView = (TextView) layout.findViewById(R.id.text_vote_count);
		coverContainer = (FrameLayout) layout
				.findViewById(R.id.text_take_vote);
		coverView = (ImageView) layout.findViewById(R.id.text_vote_image);
		countView = (TextView) layout.findViewById(R.id.lv_tv_count);
		// iconView is text_vote_overlay and later voteOverlay; iconView4 is tv_current_group,
		// later commentButton, and must be an ImageView.
		iconView = (ImageView) layout.findViewById(R.id.text_vote_overlay);
		iconView2 = (ImageView) layout.findViewById(R.id.compile_item_collect_image);
		iconView3 = (ImageView) layout.findViewById(R.id.compile_item_collect_overlay);
		iconView4 = (ImageView) layout.findViewById(R.id.tv_current_group);
		frameContainer = (FrameLayout) layout
				.findViewById(R.id.compile_item_collect_button);
		iconView5 = (ImageView) layout.findViewById(R.id.btn_share_to_wechat_textitem);
		iconView6 = (ImageView) layout.findViewById(R.id.btn_share_to_wechat_textitem_image);
		// Aliasing must follow every lookup; if assigned earlier, each alias would copy null.
		contentText = titleView;
		groupText = subtitleView;
		voteCountText = dateView;
		replyCountText = countView;
		voteButton = coverContainer;
		favoriteButton = frameContainer;
		voteImage = coverView;
		voteOverlay = iconView;
		favoriteImage = iconView2;
		favoriteOverlay = iconView3;
		commentButton = iconView4;
		wechatButton = iconView5;
		shareButton = iconView6;
	}
}
