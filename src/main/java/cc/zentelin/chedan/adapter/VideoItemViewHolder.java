/*
 * Builds the holder for a video row. It finds the row's views, fills the inherited imageView and
 * progressBar, applies screen-scaled padding and margins, and then gives the views the role names
 * ContentListAdapter binds by. The cover starts with a gray progress drawable, and the round
 * progress bar starts hidden.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.View.RoundProgressBar;

/**
 * Holder for a video list row; it fills the shared imageView and progressBar fields from
 * ImageViewHolder as well as its own.
 */
class VideoItemViewHolder extends ImageViewHolder {
	TextView titleView;
	TextView nameView;
	TextView timeView;
	ImageView coverView;
	ImageView avatarView;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	FrameLayout frameContainer;
	ImageView imageView5;
	FrameLayout coverContainer;
	// The names ContentListAdapter binds and clicks these views by (set at the end of the
	// constructor).
	TextView titleText;
	TextView voteCountText;
	TextView replyCountText;
	ImageView coverImage;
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
	private LinearLayout footerLayout;

	public VideoItemViewHolder(ContentListAdapter adapter, View layout) {
		super(adapter);
		owner = adapter;
		titleView = (TextView) layout.findViewById(R.id.textViewText);
		nameView = (TextView) layout.findViewById(R.id.video_vote_count);
		timeView = (TextView) layout.findViewById(R.id.textViewTime);
		coverView = (ImageView) layout.findViewById(R.id.video_vote_image);
		coverContainer = (FrameLayout) layout
				.findViewById(R.id.video_take_vote);
		avatarView = (ImageView) layout.findViewById(R.id.video_vote_overlay);
		imageView1 = (ImageView) layout.findViewById(R.id.article_collect_image);
		imageView2 = (ImageView) layout.findViewById(R.id.article_collect_overlay);
		// imageView is inherited from ImageViewHolder, takes id imageView2 and later becomes
		// coverImage.
		imageView = (ImageView) layout.findViewById(R.id.imageView2);
		imageView3 = (ImageView) layout.findViewById(R.id.imageview_current_group);
		imageView4 = (ImageView) layout.findViewById(R.id.btn_share_to_wechat_frendscircle_video);
		frameContainer = (FrameLayout) layout
				.findViewById(R.id.article_collect_button);
		imageView5 = (ImageView) layout.findViewById(R.id.btn_share_to_wechat_video);
		// Sets the cover's initial drawable; this reads owner.context, so the adapter's context
		// must already be set when the holder is built.
		imageView.setImageDrawable(owner.context.getResources().getDrawable(
				R.drawable.progress_small_gray));
		footerLayout = (LinearLayout) layout.findViewById(R.id.linearLayout3);
		progressBar = (RoundProgressBar) layout.findViewById(R.id.roundProgress);
		// The bar starts hidden; nothing in this constructor shows it again.
		progressBar.setVisibility(View.GONE);
		// Horizontal padding is displayScale / 24, so 1080 gives 45 on each side; top and bottom
		// stay 0.
		titleView.setPadding(MyApp.displayScale/24, 0, MyApp.displayScale/24, 0);
		// The cast requires linearLayout3 to sit inside a LinearLayout. Its existing params are
		// edited and set back, so their other settings, such as size, are kept.
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) footerLayout.getLayoutParams();
		// At 1080 the margins are 45 left and right and 30 top and bottom (1080 / 36).
		params2.setMargins(MyApp.displayScale/24, MyApp.displayScale/36, MyApp.displayScale/24, MyApp.displayScale/36);
		footerLayout.setLayoutParams(params2);
		// The aliases come after every lookup so none of them copies null: titleText is
		// textViewText, voteCountText is video_vote_count and replyCountText is textViewTime.
		titleText = titleView;
		voteCountText = nameView;
		replyCountText = timeView;
		coverImage = imageView;
		voteButton = coverContainer;
		favoriteButton = frameContainer;
		voteImage = coverView;
		voteOverlay = avatarView;
		favoriteImage = imageView1;
		favoriteOverlay = imageView2;
		commentButton = imageView3;
		wechatButton = imageView4;
		shareButton = imageView5;
	}
}
