/*
 * Binds a list of posts to list rows. Items of type "text" get an inflated row with the content,
 * group name, counts and action buttons, and every other item gets an empty View. The adapter is
 * its own click listener: each button carries its row position as a tag, and onClick uses that
 * index into contents to vote, toggle a favorite, share, pass a comment request to the host
 * Handler, or open DetailActivity. A vote updates the row and the list at once and then POSTs
 * through Volley in vote(). A favorite tap changes only the icon, and FavoriteAddCallback or
 * FavoriteCancelCallback later writes the stored flag. The day or night look comes from appState,
 * which is set through setAppMode.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.ui.AnimationUtil;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.ui.WechatShare;
import cc.zentelin.chedan.util.CommonUtils;
import cc.zentelin.chedan.util.VoteUrl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that one instance handles every button in every row.
 */
public class ContentAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Used to inflate rows, read resources and preferences, and start DetailActivity; the detail
     * branch casts it to Activity, so there it must be one.
     */
    private Context context;

    /**
     * Package-private so the favorite callbacks in this package can write is_favorite; the indexes
     * into it are the row positions stored in view tags.
     */
    List<Content_Lastest> contents;
    /**
     * May be null, in which case a comment tap does nothing.
     */
    private Handler handler;
    /**
     * Maps a group key to its group; rows look up the item's group_id and fall back to its group
     * field when that key has no entry.
     */
    private Map<String, GroupItem_Lastest> groups;

    // 用于显示的意见的依次显示
    private int tipIndex = (int) (Math.random() * 100);

    /**
     * Reassigned on every favorite tap from the "userInfo" preference file.
     */
    private SharedPreferences prefs;
    /**
     * Shown in place of any favorite request when no user name is stored.
     */
    private LoginShareTip versionTipHelper;

    /**
     * Six entries, matching the % 6 used with tipIndex in onClick.
     */
    public static final String[] tips = { "不要戳人家拉，真的好痛o(╯□╰)o", "我只想做一个安静的美少年",
            "别闹拉，我想静静，别问静静是谁", "我今天没吃药感觉自己萌萌哒", "别点拉，去评论一个吧", "世界那么大，分享一个到朋友圈吧" };

    /**
     * Three share titles picked with (int)(Math.random() * 100) % 3, e.g. 47 % 3 = 2 picks the
     * last one, so the modulus must match this length.
     */
    private String[] shareTexts = { "发现一个超级搞笑的段子，未成年慎入", "发现一个超级搞笑的段子，内裤都笑湿了", "好搞笑，小孩子不要看哦！" };
    /**
     * Day until setAppMode changes it.
     */
    private MyApp.AppState appState = AppState.day;

    /**
     * The favorite request gets member_id and content_id as a parameter map.
     */
    private static final String favoriteUrl = MyApp.serverUrl + "/content/favorite?";

    private static final String favoriteCancelUrl = MyApp.serverUrl + "/content/favoritecancel?";

    /**
     * Keeps the caller's list and map, not copies, so the adapter reads whatever they hold when it
     * next binds a row.
     */
    public ContentAdapter(Context context, List<Content_Lastest> contents, Map<String, GroupItem_Lastest> groups,
            Handler handler, LoginShareTip versionTipHelper) {
        this.contents = contents;
        this.handler = handler;
        this.context = context;
        this.groups = groups;
        this.versionTipHelper = versionTipHelper;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Content_Lastest getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView only passes a convertView of the same type back to getView, so a type 1 row
        // always arrives with its ViewHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than exactly "text" becomes type 0 and renders as an empty View.
        String type = contents.get(position).type;
        if (type.equals("text")) {
            return 1;
        } else {
            return 0;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only type 1 is inflated. Type 0 gets an empty row (or the recycled one passed in).
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_listview_item, null);
                viewHolder = new ViewHolder(this, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind because a recycled row keeps the colors it was last given.
            viewHolder.voteCountView.setTextColor(context.getResources().getColor(R.color.text_gray));

            // Both branches set the row background, the text colors and the detail background, so
            // a row recycled from the other mode is fully restyled.
            if (appState.equals(AppState.night)) {

                convertView.setBackgroundColor(Color.parseColor("#00000000"));
                viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.text_gray_dark));
                viewHolder.groupView.setTextColor(context.getResources().getColor(R.color.text_orange_dark));
                // On Lollipop and later a separate "_l" drawable is used for the detail bar.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.detailView.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.buttom_corner_bg_dark_l));
                } else {
                    viewHolder.detailView.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.buttom_corner_bg_dark));
                }

            } else {

                // Day mode stripes the rows: even positions get listview_item_bg_odd and odd ones
                // stay transparent, e.g. rows 0, 2 and 4 are tinted.
                if (position % 2 == 0) {
                    convertView
                    .setBackgroundColor(context.getResources().getColor(R.color.listview_item_bg_odd));
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#00000000"));
                }
                viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.text_content_blick));
                viewHolder.groupView.setTextColor(context.getResources().getColor(R.color.text_orange));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.detailView.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.buttom_corner_bg_l));
                } else {
                    viewHolder.detailView.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.buttom_corner_bg));
                }

            }

            String data = contents.get(position).content.data;

            viewHolder.contentView.setText(data);
            // group_id is tried first, and the group field is used as the key only when that
            // lookup has no entry.
            if (groups.get(contents.get(position).group_id) == null) {
                viewHolder.groupView.setText(groups.get(contents.get(position).group).name);
            } else {
                viewHolder.groupView.setText(groups.get(contents.get(position).group_id).name);
            }

            viewHolder.voteCountView.setText(contents.get(position).vote1);
            viewHolder.replyCountView.setText(contents.get(position).reply_count);

            // Tags are rebound on every bind because a recycled row may still hold another item's
            // position; onClick reads them back as the list index.
            viewHolder.voteButton.setTag(position);
            viewHolder.voteButton.setOnClickListener(this);

            viewHolder.commentImage.setTag(position);
            viewHolder.commentImage.setOnClickListener(this);

            viewHolder.favoriteButton.setTag(position);
            viewHolder.wechatButton.setTag(position);
            viewHolder.shareButton.setTag(position);
            viewHolder.detailView.setTag(position);

            viewHolder.favoriteButton.setOnClickListener(this);
            viewHolder.shareButton.setOnClickListener(this);
            viewHolder.wechatButton.setOnClickListener(this);
            viewHolder.detailView.setOnClickListener(this);

            // 判断是否已经收藏该内容
            if (contents.get(position).is_favorite != null && contents.get(position).is_favorite.equals("0")) {
                // Only the exact string "0" counts as not favorited; null or any other value shows
                // the active icon with the overlay visible.
                viewHolder.favoriteIcon.setImageResource(R.drawable.public_favorite);
                viewHolder.favoriteAnimView.setVisibility(View.GONE);
            } else {
                // Stops any animation still attached to this recycled row's overlay before it is
                // shown.
                viewHolder.favoriteAnimView.clearAnimation();
                viewHolder.favoriteIcon.setImageResource(R.drawable.public_favorite_active);
                viewHolder.favoriteAnimView.setVisibility(View.VISIBLE);
            }

            // 判断是否投票过，根据投票情况显示点赞图标
            switch (Integer.parseInt(contents.get(position).is_vote)) {
                // is_vote must parse as an int; 0 and 2 show the blank icon, 1 shows the active
                // icon with its overlay, and any other value leaves the images as the recycled row
                // had them.
                case 0:
                    viewHolder.voteImage.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.list_icon_flower_blank));
                    viewHolder.voteAnimView.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.voteImage.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.public_favorite_active));
                    viewHolder.voteAnimView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.voteImage.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.list_icon_flower_blank));
                    viewHolder.voteAnimView.setVisibility(View.GONE);
                    break;
                default:

                    break;
            }
        } else if (convertView == null) {
            convertView = new View(context);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // 当前条目的位置
        int id = (Integer) v.getTag();
        // 记录当前按钮是否投票
        int voteState = contents.get(id).is_vote.equals("0") ? 0 : 1;
        // Only "0" counts as not voted, so any other is_vote value, including "2", blocks another
        // vote and shows a tip.
        switch (v.getId()) {
            // The vote icon and its overlay are children of the tapped frame, so v.findViewById
            // finds them; the count text sits two parents up.
            case R.id.list_item_vote_ll:
                if (voteState == 0) { // 说明未投票，可以继续投票操作
                    // 1.修改图标
                    ((ImageView) v.findViewById(R.id.list_item_vote_iv)).setImageResource(R.drawable.public_favorite_active);

                    // 2.播放动画(只对未投票情况下进行动画)
                    ImageView imageView = (ImageView) v.findViewById(R.id.list_item_vote_anim_iv);
                    imageView.setVisibility(View.VISIBLE);
                    MyApp.startAnimation(imageView, context);

                    // 3.修改数据
                    TextView tv = ((TextView) ((View) v.getParent().getParent()).findViewById(R.id.list_item_vote_text));
                    // vote1 must be a decimal string; e.g. "12" becomes 13, which is shown in the
                    // row and written back so that getView later draws 13.
                    int vc = Integer.valueOf(contents.get(id).vote1);
                    tv.setText(String.valueOf(vc + 1));

                    // The list changes before the request is sent, and the listeners in vote()
                    // ignore the reply, so the raised count stays whatever the server answers.
                    contents.get(id).vote1 = String.valueOf(vc + 1); // 修改contents的数据

                    // 4.修改VoteState 为已经投票
                    contents.get(id).is_vote = 1 + "";

                    // 5.出服务器发送数据，修改投票数量和状态
                    vote(contents.get(id).id, 1 + "");

                } else if (voteState == 1) { // 说明已经投票，不可以继续投票操作
                    // 提示
                    ToastUtil.show(context, tips[tipIndex++ % 6]);
                }

                break;

            // Login is judged only by a non-empty "name" in the "userInfo" preferences.
            case R.id.list_item_favorite_ll:
                // 判断用户是都登陆了，如果没有显示Version弹窗
                prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String userName = prefs.getString("name", "");// 获取用户的用户名，如果用户未登陆，则为空

                if (userName.equals("")) { // 用户未登陆
                    versionTipHelper.showVersionTip();
                } else {
                    // A null is_favorite makes the tap do nothing; otherwise "0" adds a favorite
                    // and any other value cancels it.
                    if (contents.get(id).is_favorite != null) {
                        // Only the icon changes here; FavoriteAddCallback sets is_favorite to "1"
                        // when the reply arrives, so until then another tap still takes this
                        // branch.
                        if (contents.get(id).is_favorite.equals("0")) { // 未收藏

                            ((ImageView) v.findViewById(R.id.list_item_favorite_iv)).setImageResource(R.drawable.public_favorite_active);

                            ImageView imageView = (ImageView) v.findViewById(R.id.list_item_favorite_anim_iv);
                            imageView.setVisibility(View.VISIBLE);
                            MyApp.startAnimation(imageView, context);

                            // 向服务器发送数据
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("member_id", MyApp.memberId);
                            params.put("content_id", contents.get(id).id);

                            // The callback keeps the row position and writes to whichever item
                            // holds that index when the reply comes.
                            new ErrorReportRequest(favoriteUrl, params, params, new FavoriteAddCallback(this, id));
                        } else { // 已收藏
                            // 修改状态为未收藏
                            ((ImageView) v.findViewById(R.id.list_item_favorite_iv)).setImageResource(R.drawable.public_favorite);

                            ImageView imageView = (ImageView) v.findViewById(R.id.list_item_favorite_anim_iv);
                            imageView.setVisibility(View.VISIBLE);
                            // Cancel plays AnimationUtil's alpha animation on the overlay instead
                            // of MyApp.startAnimation.
                            AnimationUtil.startAlphaAnimation(imageView, context);

                            // 向服务器发送数据(取消收藏，修改收藏数据)
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("member_id", MyApp.memberId);
                            params.put("content_id", contents.get(id).id);

                            // FavoriteCancelCallback sets is_favorite to "0" when the reply
                            // arrives.
                            new ErrorReportRequest(favoriteCancelUrl, params, params, new FavoriteCancelCallback(this, id));

                        }

                    }
                }

                break;
            case R.id.list_item_wechat_iv:
                // The same group_id-then-group lookup as in getView; the group image goes with the
                // share.
                GroupItem_Lastest group = groups.get(contents.get(id).group_id);
                if (group == null) {
                    group = groups.get(contents.get(id).group);
                }
                WechatShare wechatShare = new WechatShare(context);
                // The link is share_url plus cd_mid with the member id, cd_ts with the current
                // time, and a fixed cd_pf value.
                wechatShare.wechatMomentsShare(
                        shareTexts[(int) (Math.random() * 100) % 3], contents.get(id).content.data,
                        contents.get(id).share_url + "?cd_mid=" + MyApp.memberId
                                + "&cd_ts=" + CommonUtils.getCurrentTime() + "&cd_pf=pingyouquan",
                                group.image);
                break;

            case R.id.list_item_comment_iv:
                if (handler != null) {
                    // Sends what 0, arg1 the content id as an int, arg2 5 and an empty string as
                    // obj; a non-numeric content id makes parseInt throw.
                    Message msg = handler.obtainMessage(0, Integer.parseInt(contents.get(id).id), 5, "");
                    handler.sendMessage(msg);
                }
                break;
            case R.id.list_item_share_iv: // 分享的按钮
                share(id);
                break;
            case R.id.list_item_detail:

                // The extras give DetailActivity the content id, a fixed "from" value, the group
                // name found through the same fallback lookup, and the title.
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content_id", contents.get(id).id);
                bundle.putString("from", "MainActivitytext");
                if (groups.get(contents.get(id).group_id) == null) {
                    bundle.putString("group", groups.get(contents.get(id).group).name);
                } else {
                    bundle.putString("group", groups.get(contents.get(id).group_id).name);
                }

                bundle.putString("title", contents.get(id).title);

                intent.putExtras(bundle);
                // overridePendingTransition has to follow startActivity to apply to this
                // transition, and the cast requires context to be an Activity.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_down, R.anim.in_from_down_remain);
                break;

            default:
                break;
        }

    }

    /**
     * Each platform field gets the same base link with its own cd_pf value appended: qzone for the
     * title URL and site, weibo inside the text, and weixin for the url. Title and comment each
     * draw their own random text, so they may differ.
     */
    private void share(int id) {

        String url = contents.get(id).share_url + "?cd_mid=" + MyApp.memberId
                + "&cd_ts=" + CommonUtils.getCurrentTime() + "&cd_pf=";
        // The SDK is initialized before the share object is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = null;
        oks = new OnekeyShare(contents.get(id).id);
        // title标题
        oks.setTitle(shareTexts[(int) (Math.random() * 100) % 3]);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url + "qzone");
        // text是分享文本
        String data = contents.get(id).content.data;
        // The text is cut to its first 20 characters plus "...", e.g. a 25-character post keeps
        // 20; text of 20 or fewer stays whole.
        if (data.length() > 20) {
            data = data.substring(0, 20) + "...";
        }

        oks.setText(data + " " + url + "weibo");
        // imagePath是图片的本地路径
        if (groups.get(contents.get(id).group_id) == null) {

            // The image path is the image loader's disk-cache file for the group image URL.
            oks.setImagePath(MyApp.imageLoader.getDiscCache().get(groups.get(contents.get(id).group).image).getPath());
        } else {

            oks.setImagePath(MyApp.imageLoader.getDiscCache().get(groups.get(contents.get(id).group_id).image).getPath());
        }
        // url用于微信

        oks.setUrl(url + "weixin");

        // comment是我对这条分享的评论
        oks.setComment(shareTexts[(int) (Math.random() * 100) % 3]);
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url + "qzone");
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Every vote goes to the app's one Volley queue. The parameters travel in the POST body built
     * by VoteRequest2.
     */
    private void vote(final String id, final String vote) {
        // VoteUrl gets the member id, the content id and the vote value to build the URL.
        String url = VoteUrl.getUrl(MyApp.memberId, id, vote) ;
        RequestQueue mQueue = MyApp.getRequestQueue(context);

        // Both listeners have empty bodies, so success and failure alike leave the list as onClick
        // set it.
        VoteRequest2 request = new VoteRequest2(this, Request.Method.POST, url, new VoteSuccessListener(this),
                new VoteErrorListener(this), id, vote);
        mQueue.add(request);
    }

    /**
     * Only stores the mode; rows change when getView next binds them, because nothing here
     * redraws.
     */
    public void setAppMode(AppState appState) {
        this.appState = appState;
    }

}
