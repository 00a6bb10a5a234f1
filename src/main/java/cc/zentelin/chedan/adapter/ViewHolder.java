/*
 * Holds the child views of one inflated row, so ContentAdapter.getView can rebind a recycled row
 * without searching for its children again; the constructor looks up each field once by resource
 * id.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class ViewHolder {
    final ContentAdapter adapter;
    TextView contentView;
    TextView replyCountView;
    TextView detailView;

    TextView groupView;
    TextView voteCountView;
    ImageView voteImage;
    /**
     * This frame contains voteImage and voteAnimView, which onClick finds by id inside the tapped
     * view; voteCountView is outside it, two parents up.
     */
    FrameLayout voteButton;

    ImageView voteAnimView;

    FrameLayout favoriteButton;
    ImageView favoriteIcon;

    ImageView commentImage;
    ImageView shareButton;
    ImageView favoriteAnimView;
    ImageView wechatButton;

    public ViewHolder(ContentAdapter contentAdapter, View view) {
        adapter = contentAdapter;
        contentView = (TextView) view.findViewById(R.id.list_item_content_text);
        groupView = (TextView) view.findViewById(R.id.list_item_group_text);
        voteCountView = (TextView) view.findViewById(R.id.list_item_vote_text);
        replyCountView = (TextView) view.findViewById(R.id.list_item_comment_text);

        // The target for opening details; getView swaps its background for day or night mode on
        // every bind.
        detailView = (TextView) view.findViewById(R.id.list_item_detail);

        voteImage = (ImageView) view.findViewById(R.id.list_item_vote_iv);
        voteAnimView = (ImageView) view.findViewById(R.id.list_item_vote_anim_iv);
        voteButton = (FrameLayout) view.findViewById(R.id.list_item_vote_ll);

        wechatButton = (ImageView) view.findViewById(R.id.list_item_wechat_iv);

        favoriteAnimView = (ImageView) view.findViewById(R.id.list_item_favorite_anim_iv);
        // Contains favoriteIcon and favoriteAnimView, which onClick finds by id inside the tapped
        // frame.
        favoriteButton = (FrameLayout) view.findViewById(R.id.list_item_favorite_ll);
        favoriteIcon = (ImageView) view.findViewById(R.id.list_item_favorite_iv);
        commentImage = (ImageView) view.findViewById(R.id.list_item_comment_iv);

        shareButton = (ImageView) view.findViewById(R.id.list_item_share_iv);
    }
}
