/*
 * Finds and sizes the views of an image content row so the adapter can bind and click them. It
 * inherits the image view and download ring from ImageViewHolder, which BitmapLoadCallback updates
 * during loading. Sizes, paddings and margins are derived from MyApp.displayScale by integer
 * division. At the end, a second set of fields is pointed at the same view objects under the names
 * the adapter uses.
 */
package cc.zentelin.chedan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.RoundProgressBar;

class ImageItemViewHolder extends ImageViewHolder {
    final ContentListAdapter adapter;
    FrameLayout bottomLayout;
    private LinearLayout contentLayout;
    TextView contentView;
    ImageView favoriteIcon;
    FrameLayout headerLayout;
    TextView titleView;
    TextView timeView;
    ImageView shareIcon;
    RoundProgressBar percentBar;
    FrameLayout pictureLayout;
    ImageView pictureView;
    FrameLayout moreLayout;
    ImageView moreIcon;
    ImageView commentIcon;
    ImageView voteIcon;
    ImageView pollIcon;
    ImageView avatarView;
    TextView authorView;
    // The names ContentListAdapter binds and clicks these views by (set at the end of the
    // constructor).
    TextView titleText;
    TextView groupText;
    TextView voteCountText;
    TextView replyCountText;
    RoundProgressBar progressView;
    ImageView gifView;
    FrameLayout imageContainer;
    FrameLayout longImageHint;
    FrameLayout voteButton;
    FrameLayout favoriteButton;
    ImageView voteImage;
    ImageView voteOverlay;
    ImageView favoriteImage;
    ImageView favoriteOverlay;
    ImageView commentButton;
    ImageView wechatButton;
    ImageView shareButton;

    public ImageItemViewHolder(ContentListAdapter adapter, View convertView) {
        // The base class keeps the adapter too; imageView and progressBar are inherited and are
        // assigned below.
        super(adapter);
        this.adapter = adapter;
        titleView = (TextView) convertView.findViewById(R.id.content_title);
        authorView = (TextView) convertView.findViewById(R.id.content_author);
        timeView = (TextView) convertView.findViewById(R.id.tv_vote_count);
        contentView = (TextView) convertView.findViewById(R.id.content_content);
        pictureView = (ImageView) convertView.findViewById(R.id.show_gif);
        pictureLayout = (FrameLayout) convertView.findViewById(R.id.layout_contentpicture);
        favoriteIcon = (ImageView) convertView.findViewById(R.id.comment_item_collect_image);
        pollIcon = (ImageView) convertView.findViewById(R.id.comment_item_collect_anim);
        shareIcon = (ImageView) convertView.findViewById(R.id.show_share_to_wechat);
        commentIcon = (ImageView) convertView.findViewById(R.id.tv_content_imageitem_title);
        voteIcon = (ImageView) convertView.findViewById(R.id.show_vote_image);
        moreLayout = (FrameLayout) convertView.findViewById(R.id.comment_item_collect_button);
        moreIcon = (ImageView) convertView.findViewById(R.id.btn_share_to_wechat);
        imageView = (ImageView) convertView.findViewById(R.id.show_image);
        // A placeholder drawable fills the image until BitmapLoadCallback sets the real bitmap.
        imageView.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.logo_loading_safe));
        avatarView = (ImageView) convertView.findViewById(R.id.show_vote_overlay);
        contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_contentcontent);
        headerLayout = (FrameLayout) convertView.findViewById(R.id.layout_header);
        bottomLayout = (FrameLayout) convertView.findViewById(R.id.show_take_vote);
        // This ring shows download progress; percentBar is a separate ring whose size and colour
        // are set below.
        progressBar = (RoundProgressBar) convertView.findViewById(R.id.content_picture_progressbar);
        percentBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar1);
        // With a display value of 720, the text size is 36 and the ring width is 7.
        percentBar.setCurrentStringSize(MyApp.displayScale / 20);
        percentBar.setRoundWidth(MyApp.displayScale / 100);
        percentBar.setCurrentStringColor(Color.WHITE);
        // The download ring stays hidden until onLoading reports a known total.
        progressBar.setVisibility(View.GONE);
        // A display value of 720 gives 30 pixels of padding on the left and right.
        headerLayout.setPadding(MyApp.displayScale / 24, 0, MyApp.displayScale / 24, 0);
        titleView.setPadding(MyApp.displayScale / 24, 0, MyApp.displayScale / 24, 0);
        authorView.setPadding(MyApp.displayScale / 24, 0, MyApp.displayScale / 24, 0);
        // The cast requires contentLayout to sit inside a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // With 720 the margins are 30 on the left and right, 17 on top and 20 at the bottom.
        layoutParams.setMargins(MyApp.displayScale / 24, MyApp.displayScale / 42, MyApp.displayScale / 24,
                MyApp.displayScale / 36);
        // The params are assigned back so that the new margins take effect in the layout.
        contentLayout.setLayoutParams(layoutParams);
        // Each alias refers to the same view object as its source field, so a change to the view
        // shows through both names. Reassigning one field does not update the other.
        titleText = titleView;
        groupText = authorView;
        voteCountText = timeView;
        replyCountText = contentView;
        progressView = percentBar;
        gifView = pictureView;
        imageContainer = pictureLayout;
        longImageHint = headerLayout;
        voteButton = bottomLayout;
        favoriteButton = moreLayout;
        voteImage = voteIcon;
        voteOverlay = avatarView;
        favoriteImage = favoriteIcon;
        favoriteOverlay = pollIcon;
        commentButton = commentIcon;
        wechatButton = moreIcon;
        shareButton = shareIcon;
    }
}
