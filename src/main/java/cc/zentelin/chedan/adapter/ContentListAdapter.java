/*
 * Binds a mixed feed of text, image or GIF, article or webpage, video and poll entries to list
 * rows, and handles every tap on those rows. getItemViewType maps each entry's type string to a
 * layout. getView reuses a recycled row only when its tag holds the matching holder class, then
 * resets every state-dependent view and tags each button with the row position, or with the poll
 * holder. onClick reads that tag, updates the visible row and the shared contents entries at once,
 * then sends vote, favorite or poll requests, so the row changes before any server reply.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.QuarrelActivity;
import cc.zentelin.chedan.util.BitmapUtilsProvider;
import cc.zentelin.chedan.util.CommonUtils;
import cc.zentelin.chedan.util.VoteUrl;
import cc.zentelin.chedan.ui.AnimationUtil;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.NetworkChecker;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.ui.WechatShare;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.koushikdutta.ion.Ion;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One adapter instance is the click listener for every button it binds, so onClick tells the
 * buttons apart only by view id and finds the data through the view's tag.
 */
public class ContentListAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Three share captions; each use picks one with (int)(100 * Math.random()) % 3, which always
	 * gives an index from 0 to 2.
	 */
	private String[] jokeTexts = {"发现一个超级搞笑的段子，未成年慎入","发现一个超级搞笑的段子，内裤都笑湿了","好搞笑，小孩子不要看哦！"};
	/**
	 * Toasts shown when a row that is already upvoted gets another vote tap; onClick reads
	 * tips[(tipIndex++) % 6], so the six messages repeat in order.
	 */
	public static final String[] tips = {"不要戳人家拉，真的好痛o(╯□╰)o",
		"我只想做一个安静的美少年",
		"别闹拉，我想静静，别问静静是谁",
		"我今天没吃药感觉自己萌萌哒",
		"别点拉，去评论一个吧",
		"世界那么大，分享一个到朋友圈吧"
	};
	/**
	 * Random start from 0 to 2, so the first repeat-vote tap shows one of the first three tips,
	 * and later taps move on from there.
	 */
	private int tipIndex = (int) (100 * Math.random()) % 3;
	/**
	 * Stored as passed, so onClick's edits to vote1, is_vote and isClicked change the caller's
	 * entries and survive later rebinds of the same position.
	 */
	List<Content_Lastest> contents;
	Context context;
	/**
	 * Read on every getView call. The constructor overwrites this default with MyApp.appState, and
	 * setAppMode changes it later.
	 */
	private AppState appState = AppState.day;
	/**
	 * Group metadata keyed by group id. The text-row binding, text sharing and the detail launch
	 * look up group_id with no null check, so those entries' groups must be in the map.
	 */
	private Map<String, GroupItem_Lastest> groups;
	/**
	 * May be null; it is used only when the group or title views are tapped, to send a message
	 * that carries the content id.
	 */
	private Handler handler;
	/**
	 * Its showVersionTip is called whenever a favorite or poll tap comes from a user with no
	 * stored name.
	 */
	private LoginShareTip versionChecker;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The last bound image, article and video holders are kept in fields and overwritten by each
	 * getView call of that type; text and poll holders are locals.
	 */
	private ImageItemViewHolder imageHolder = null;
	private ArticleItemViewHolder articleHolder = null;
	private VideoItemViewHolder videoHolder = null;
	// 来源页面
	private String fromPage;
	/**
	 * Taken from MyApp.displayScale and used as the screen width in pixels for every computed row
	 * size.
	 */
	private int screenWidth;
	// 防止短时间双击造成两次分享
	long lastShareTime = 0, lastClickTime = 0;
	long lastWechatTime = 0, clickTime = 0;
	// 投票
	String pollUrl = MyApp.serverUrl + "content/poll?";
	/**
	 * The favorite and cancel endpoints both get a form with member_id and content_id.
	 */
	private static final String favoriteUrl = MyApp.serverUrl + "/content/favorite?";
	private static final String favoriteCancelUrl = MyApp.serverUrl + "/content/favoritecancel?";
	// 偏好设置
	private SharedPreferences prefs;
	// 提供xUtils的BitmapUtils实例
	private BitmapUtils bitmapUtils;
	
	/**
	 * Keeps references to the caller's list, map, handler and tip helper, and copies display width
	 * and day/night mode from MyApp at construction time. It then configures the BitmapUtils used
	 * for static images and GIF first frames: at most three load threads, disk cache only, one
	 * placeholder for both loading and failure, and RGB_565 bitmaps, which take 2 bytes per pixel
	 * instead of 4.
	 */
	public ContentListAdapter(Context context, List<Content_Lastest> contents,
			Map<String, GroupItem_Lastest> groups,
			Handler handler,
			LoginShareTip versionChecker,
			String fromPage) {
		this.context = context;
		this.contents = contents;
		this.groups = groups;
		this.fromPage = fromPage;
		this.handler = handler;
		this.screenWidth = MyApp.displayScale;
		this.versionChecker = versionChecker;
		this.appState = MyApp.appState;
		bitmapUtils = BitmapUtilsProvider.getBitmapUtils(context.getApplicationContext());
		bitmapUtils.configThreadPoolSize(3); // 设置线程池大小
		bitmapUtils.configMemoryCacheEnabled(false); // 关闭图片内存缓存
		bitmapUtils.configDiskCacheEnabled(true); // 开启图片磁盘缓存
		bitmapUtils.configDefaultLoadingImage(R.drawable.cd_pic_bg_screen); // 加载时的占位图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.cd_pic_bg_screen); // 加载失败时的替代图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 控制加载图片的质量
	}
	
	/**
	 * Rounds a percentage half-up to a whole number. Going through the double's string form keeps
	 * the decimal the double prints, so 12.5 becomes 13 and 200 / 3.0 = 66.666… becomes 67.
	 * setScale(0) then prints plain digits that parseInt accepts. A NaN input would fail to parse,
	 * so every caller keeps the divisor above zero.
	 */
	private int roundPercent(double percent){
		BigDecimal   b   =   new   BigDecimal(percent+"");
		return Integer.parseInt(b.setScale(0,   BigDecimal.ROUND_HALF_UP).toString());
	}

	/**
	 * Opens the one-key share dialog for a row. The link is share_url with member id and timestamp
	 * parameters and an open cd_pf= value, which each target fills by appending its own suffix
	 * ("weibo" in the text, "qzone" for the title and site links, "weixin" for the url). Type 1 is
	 * a text joke, 2 an image or GIF, 3 an article and 4 a video; onClick uses 1, 2 and 4. Any
	 * other type sets only the common fields after the switch.
	 */
	private void share(int position, int type) {
		String url = contents.get(position).share_url + "?cd_mid=" + MyApp.memberId + "&cd_ts="
				+ CommonUtils.getCurrentTime() + "&cd_pf=";
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare(contents.get(position).id);
		switch (type) {
		case 1:// 文字内容
			// Title and comment draw their captions separately, so the two can differ.
			oks.setTitle(jokeTexts[(int) (100 * Math.random()) % 3]);
			// A text joke has no picture of its own, so the share uses its group's image.
			oks.setImageUrl(groups.get(contents.get(position).group_id).image);
			oks.setComment(jokeTexts[(int) (100 * Math.random()) % 3]);
			String text = contents.get(position).content.data;
			// Long jokes are cut to 20 characters plus "..."; a 25-character joke shares its first
			// 20 characters and the ellipsis.
			if(text.length()>20){
				text = text.substring(0,20);
				text += "...";
			}
			oks.setText(text + " " + url + "weibo" + " (分享自@示例频道) ");
			break;
		case 2:// 趣图和gif
			text = contents.get(position).content.data;
			oks.setTitle(contents.get(position).title);
			// For image rows content.data is the picture URL; for a GIF the share uses the still
			// first frame instead and sets no comment.
			if(text.contains(".gif")){
				oks.setImageUrl(contents.get(position).content.first_frame);
			}else{
				oks.setImageUrl(text);
				oks.setComment(contents.get(position).title);
			}
			oks.setText(contents.get(position).title + " " + url + "weibo" + " (分享自@示例频道) ");
			break;
		case 3:// 文章
			oks.setTitle(contents.get(position).title);
			oks.setImageUrl(contents.get(position).image);
			oks.setComment(contents.get(position).title);
			oks.setText(contents.get(position).title + " " + url + "weibo" + " (分享自@示例频道) ");
			break;
		case 4:// 视频
			oks.setTitle(contents.get(position).title);
			oks.setImageUrl(contents.get(position).image);
			oks.setComment(contents.get(position).title);
			oks.setText(contents.get(position).title + " " + url + "weibo" + " (分享自@示例频道) ");
			break;
		}
		// These links are set for every type, after the switch, each with its own platform suffix.
		oks.setTitleUrl(url  + "qzone");
		oks.setUrl(url  + "weixin");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url  + "qzone");
		oks.show(context);
	}
	
	/**
	 * Posts an upvote through the app-wide Volley queue, with the URL built by VoteUrl from
	 * member, content and opinion. onClick calls it only with opinion "1", after it has already
	 * raised the shown count. The listeners get this adapter, and the request carries contentId
	 * and opinion.
	 */
	private void submitVote(String contentId, String opinion) {
		// 获取提交url
		String urlString = VoteUrl.getUrl(MyApp.memberId, contentId, opinion);
		// 建立请求队列
		RequestQueue mQueue = MyApp.getRequestQueue(context);
		// 填写回调接口
		VoteStringRequest stringRequest = new VoteStringRequest(this, Method.POST, urlString, 
				new VoteResponseListener(this), 
				new VoteFailureListener(this), 
				contentId, 
				opinion);
		// 加入请求队列
		mQueue.add(stringRequest);
	}

	/**
	 * Counts every entry, including ones of unknown type, which getView shows as blank rows.
	 */
	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	/**
	 * The id is just the position, so it is not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Maps the server type string to a row layout: text 1, image 2, article 3, video 4, poll
		// 5. A webpage reuses the article layout (3), and any unknown type falls to 0, which
		// getView shows as an empty row.
		return contents.get(position).type.equals("text") ? 1 :
			contents.get(position).type.equals("image") ? 2 :
			contents.get(position).type.equals("article") ? 3 :
			contents.get(position).type.equals("video") ? 4 : 
			contents.get(position).type.equals("poll") ? 5 :
			contents.get(position).type.equals("webpage") ? 3 : 0;
	}
	
	/**
	 * Must exceed the largest value getItemViewType returns (5), because ListView recycles views
	 * in buckets indexed 0 to count−1; a new type number would need this raised.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}
	
	/**
	 * Each case reuses convertView only when its tag is the expected holder class; otherwise it
	 * inflates a fresh row with no parent, which is why InflateParams is suppressed. A recycled
	 * row still shows the previous entry's colors, icons, overlays and visibility, so every case
	 * sets them again on each bind rather than only on creation.
	 */
	@SuppressLint({"InflateParams","ResourceAsColor"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Text rows keep their holder in this local; image, article and video rows go through the
		// holder fields.
		TextItemViewHolder holder = null;
		View root = convertView;
		switch (this.getItemViewType(position)) {
		case 1:// 显示文字内容
			if ((convertView != null) && (convertView.getTag() instanceof TextItemViewHolder)) {
				holder = (TextItemViewHolder) convertView.getTag();
				root = convertView;
			} else {
				root = LayoutInflater.from(context).inflate(R.layout.content_item_text, null);
				holder = new TextItemViewHolder(this, root);
				root.setTag(holder);
			}
			// The vote count color is the same in both modes; only the content and group text
			// switch colors at night.
			holder.voteCountText.setTextColor(context.getResources().getColor(R.color.tv_vote_count));
			if (appState.equals(AppState.night)) {
				holder.contentText.setTextColor(context.getResources().getColor(R.color.item_night_content_color));
				holder.groupText.setTextColor(context.getResources().getColor(R.color.item_text_style_night));
			} else {
				holder.contentText.setTextColor(context.getResources().getColor(R.color.item_content_color));
				holder.groupText.setTextColor(context.getResources().getColor(R.color.item_group_style));
			}
			holder.contentText.setText(contents.get(position).content.data);
			holder.groupText.setText(groups.get(contents.get(position).group_id).name);
			// vote1 and reply_count are numeric strings (onClick parses vote1 with
			// Integer.valueOf), set here as plain text.
			holder.voteCountText.setText(contents.get(position).vote1);
			holder.replyCountText.setText(contents.get(position).reply_count);
			// 分享按钮
			holder.shareButton.setTag(position);
			holder.shareButton.setOnClickListener(this);
			// 分享到朋友圈按钮
			holder.wechatButton.setTag(position);
			holder.wechatButton.setOnClickListener(this);
			// 评论、收藏、顶按钮
			holder.commentButton.setTag(position);
			holder.favoriteButton.setTag(position);
			holder.voteButton.setTag(position);
			holder.commentButton.setOnClickListener(this);
			holder.favoriteButton.setOnClickListener(this);
			holder.voteButton.setOnClickListener(this);
			
			// Only an explicit "0" means not favorited. null or any other value shows the lit
			// icon, and clearAnimation first stops a heartbeat that a recycled row may still be
			// running.
			if (contents.get(position).is_favorite != null && contents.get(position).is_favorite.equals("0")) {
				holder.favoriteImage.setImageResource(R.drawable.cd_content_item_favorite_off);
				holder.favoriteOverlay.setVisibility(View.GONE);
			} else {
				// 点亮图片
				holder.favoriteOverlay.clearAnimation();
				holder.favoriteImage.setImageResource(R.drawable.cd_content_item_favorite_on);
				holder.favoriteOverlay.setVisibility(View.VISIBLE);
			}
			
			// 根据当前状态改变图片
			switch (Integer.parseInt(contents.get(position).is_vote)) {
			// is_vote is parsed as an int: 0 means no vote, 1 upvoted (icon lit and overlay
			// shown), 2 downvoted but still allowed to upvote. Values outside 0–2 change neither
			// view, and null or non-numeric text throws during parsing.
			case 0: //顶和踩都可点击
				holder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_vote_selector));
				holder.voteOverlay.setVisibility(View.GONE);
				break;
			case 1: //顶过了,点亮
				holder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_favorite_on));
				holder.voteOverlay.setVisibility(View.VISIBLE);
				break;
			case 2: //踩过了,可顶(可改变态度)
				holder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_vote_selector));
				holder.voteOverlay.setVisibility(View.GONE);
				break;
			}
			break;
		case 2:// 图片内容
			if ((convertView != null) && (convertView.getTag() instanceof ImageItemViewHolder)) {
				imageHolder = (ImageItemViewHolder) convertView.getTag();
				root = convertView;
			} else {
				root = LayoutInflater.from(context).inflate(R.layout.content_item_image, null);
				imageHolder = new ImageItemViewHolder(this, root);
				root.setTag(imageHolder);
			}
			if (appState.equals(AppState.night)) {
				imageHolder.titleText.setTextColor(context.getResources().getColor(R.color.item_night_text_color));
			} else {
				imageHolder.titleText.setTextColor(context.getResources().getColor(R.color.item_text_color));
			}
			imageHolder.titleText.setText(contents.get(position).title);
			// Unlike the text case, the group name is set only when the map and the group both
			// exist.
			if ((groups != null) && (groups.get(contents.get(position).group_id) != null)) {
				imageHolder.groupText.setText(groups.get(contents.get(position).group_id).name);
			}
			imageHolder.voteCountText.setText(contents.get(position).vote1);
			imageHolder.replyCountText.setText(contents.get(position).reply_count);

            // 根据原图宽高计算显示高度
			int width = 0, height = 0;
            // Missing width or height stays 0. A width of 0 makes the image wrap its own content,
            // which avoids dividing by zero below.
            if (contents.get(position).content != null) {
            	if (contents.get(position).content.width != null ) {
                	width = Integer.parseInt(contents.get(position).content.width);
            	}
            	if (contents.get(position).content.height != null ) {
            		height = Integer.parseInt(contents.get(position).content.height);
            	}
            }

            // Scales the source height to the screen width. Example: a 600×900 image on a 1080 px
            // screen gives 900 / (600 / 1080) = 1620. With no width the image wraps its own height.
            int imageHeight = width == 0 ? 0 : (int) ((double) height / ((float) width / screenWidth));
            // Progress, clickability, placeholder and background are reset because a recycled row
            // may still show the previous entry's image or GIF state.
            imageHolder.progressView.setProgress(0);// 重置显示进度
            imageHolder.imageView.setClickable(false);// 禁用按钮
            
            // 动态配置图片大小
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 11 / 12, width == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : imageHeight * 17 / 18);
            layoutParams.setMargins(screenWidth/24,screenWidth/36,screenWidth/24,screenWidth/36);
            imageHolder.imageView.setLayoutParams(layoutParams);
            // The GIF view gets the same layout params object, so the animation lies exactly over
            // the static first frame.
            imageHolder.gifView.setLayoutParams(layoutParams);
            imageHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE); // 默认显示占位图
            imageHolder.imageView.setBackgroundColor(Color.parseColor("#e6e6e6"));
            imageHolder.imageView.setImageResource(R.drawable.cd_pic_bg_screen);
            imageHolder.progressView.setVisibility(View.GONE);
            // GIF rows always show the first frame through BitmapUtils first; the animation is
            // loaded either now or after a tap.
            if (contents.get(position).content.type.equals("gif")) {
            	imageHolder.longImageHint.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageHolder.imageContainer.setLayoutParams(params);
                bitmapUtils.display(imageHolder.imageView, contents.get(position).content.first_frame, new BitmapLoadCallback(this, imageHolder));
                imageHolder.gifView.setVisibility(View.GONE);
                // 显示gif标志
                imageHolder.progressView.setVisibility(View.VISIBLE);
                // The progress view carries the GIF URL and the GIF view carries the progress
                // view, so code holding only the GIF view can reach both.
                imageHolder.progressView.setTag(contents.get(position).content.data);
                imageHolder.gifView.setTag(imageHolder.progressView);
                
                // A true result from checkNetworkInfo is treated as a Wi-Fi connection, which
                // starts the animation without a tap.
                NetworkChecker networkChecker = new NetworkChecker(context);
                boolean isWifiConnect = networkChecker.checkNetworkInfo();
                // onClick's show_image case reads this position to find the GIF URL and mark the
                // entry as clicked.
                imageHolder.imageView.setTag(position); // 设置tag
                // Without Wi-Fi and before any tap, the frame becomes a button; once isClicked is
                // set, a rebind of that entry loads the animation straight away.
                if (!contents.get(position).isClicked && !isWifiConnect) {
                	// 如果当前不是WIFI状态，隐藏gif动图
                	imageHolder.imageView.setClickable(true);
                	imageHolder.imageView.setOnClickListener(this);
                } else {
                	// 如果是WIFI状态或者已经点击，显示gif动图
                	imageHolder.gifView.setVisibility(View.VISIBLE);
                	loadGifCenterCrop(imageHolder.gifView, contents.get(position).content.data);
                	imageHolder.imageView.setClickable(false);
                }
            } else {
            	// A very tall picture is cut to a short box with a hint. At 1080 px, a 600×2400
            	// image scales to 2400 / (600 / 1080) = 4320, which is above 2160, so the
            	// container height becomes 810. The image view keeps the height set above; only
            	// the container shrinks.
            	if (imageHeight > (screenWidth * 2)) {
            		imageHeight = 3 * screenWidth / 4;
            		imageHolder.longImageHint.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
                            ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                    imageHolder.imageContainer.setLayoutParams(params);
            	} else {
            		imageHolder.longImageHint.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageHolder.imageContainer.setLayoutParams(params);
            	}
            	imageHolder.gifView.setVisibility(View.GONE);
            	// Static images load content.data with the same callback class used for GIF first
            	// frames.
            	bitmapUtils.display(imageHolder.imageView, contents.get(position).content.data, new BitmapLoadCallback(this, imageHolder));
            }
			// 分享按钮
			imageHolder.shareButton.setTag(position);
			imageHolder.shareButton.setOnClickListener(this);
			// 分享到朋友圈
			imageHolder.wechatButton.setTag(position);
			imageHolder.wechatButton.setOnClickListener(this);
			// 评论、收藏、顶按钮
			imageHolder.commentButton.setTag(position);
			imageHolder.favoriteButton.setTag(position);
			imageHolder.voteButton.setTag(position);
			imageHolder.commentButton.setOnClickListener(this);
			imageHolder.voteButton.setOnClickListener(this);
			imageHolder.favoriteButton.setOnClickListener(this);
			if (contents.get(position).is_favorite != null && contents.get(position).is_favorite.equals("0")) {
				imageHolder.favoriteImage.setImageResource(R.drawable.cd_content_item_favorite_off);
				imageHolder.favoriteOverlay.setVisibility(View.GONE);
			} else {
				// 点亮图片
				imageHolder.favoriteOverlay.clearAnimation();
				imageHolder.favoriteImage.setImageResource(R.drawable.cd_content_item_favorite_on);
				imageHolder.favoriteOverlay.setVisibility(View.VISIBLE);
			}
			// 根据当前状态改变图片
			switch (Integer.parseInt(contents.get(position).is_vote)) {
			case 0: //顶和踩都可点击
				imageHolder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_vote_selector));
				imageHolder.voteOverlay.setVisibility(View.GONE);
				break;
			case 1: //顶过了,点亮
				imageHolder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_favorite_on));
				imageHolder.voteOverlay.setVisibility(View.VISIBLE);
				break;
			case 2: //踩过了,可顶(可改变态度)
				imageHolder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_vote_selector));
				imageHolder.voteOverlay.setVisibility(View.GONE);
				break;
			}
			break;
		// Reached by both "article" and "webpage" entries, since getItemViewType maps both to 3.
		case 3:// 显示文字新闻
			if ((convertView != null) && (convertView.getTag() instanceof ArticleItemViewHolder)) {
				articleHolder = (ArticleItemViewHolder) convertView.getTag();
				root = convertView;
			} else {
				// 文章内容显示的Item界面
				root = LayoutInflater.from(context).inflate(R.layout.content_item_article, null);
				articleHolder = new ArticleItemViewHolder(this, root);
				root.setTag(articleHolder);
			}
			// 标题
			articleHolder.titleText.setText(contents.get(position).title);
			// 显示组名称
			if (groups.get(contents.get(position).group_id) == null) {
				// When group_id has no group in the map, the name comes from the entry's group
				// field instead.
				articleHolder.groupText.setText(groups.get(contents.get(position).group).name);
			} else {
				articleHolder.groupText.setText(groups.get(contents.get(position).group_id).name);
			}
			// 日夜模式改变字体颜色
			if (appState.equals(AppState.night)) {
				articleHolder.titleText.setTextColor(context.getResources().getColor(R.color.item_night_text_color));
				articleHolder.groupText.setTextColor(context.getResources().getColor(R.color.item_text_style_night));
				articleHolder.infoText.setTextColor(context.getResources().getColor(R.color.item_text_style_night));
			} else {
				articleHolder.titleText.setTextColor(context.getResources().getColor(R.color.item_text_color));
				articleHolder.groupText.setTextColor(context.getResources().getColor(R.color.item_group_style));
				articleHolder.infoText.setTextColor(context.getResources().getColor(R.color.item_group_style));
			}
			
			
			// Webpage rows use the info line for the entry's ad text, on an ad background by day
			// or dark grey by night, and hide the reply icon. Article rows use it for the reply
			// count on a transparent background.
			if(contents.get(position).type.equals("webpage")){
				if(appState.equals(AppState.day)){
					articleHolder.infoText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_ad));
				}else{
					articleHolder.infoText.setBackgroundColor(Color.parseColor("#343030"));
				}
				articleHolder.infoText.setText(contents.get(position).ad);
				articleHolder.replyIcon.setVisibility(View.GONE);
			}else if(contents.get(position).type.equals("article")){
				articleHolder.replyIcon.setVisibility(View.VISIBLE);
				articleHolder.infoText.setBackgroundColor(Color.parseColor("#00000000"));
				// 填充评论数
				articleHolder.infoText.setText(contents.get(position).reply_count);
			}
			// The cover goes through Universal Image Loader with the app-wide display options and
			// no listener.
			imageLoader.displayImage(contents.get(position).image, articleHolder.coverImage, MyApp.displayImageOptions, null);
			// The whole article row is one click target; onClick tells it apart by view id and
			// reads the position from this tag.
			articleHolder.itemLayout.setTag(position);
			articleHolder.itemLayout.setOnClickListener(this);	
			break;
		case 4:// 显示视频内容
			if ((convertView != null) && (convertView.getTag() instanceof VideoItemViewHolder)) {
				videoHolder = (VideoItemViewHolder) convertView.getTag();
				root = convertView;
			} else {
				root = LayoutInflater.from(context).inflate(R.layout.content_item_video, null);
				videoHolder = new VideoItemViewHolder(this, root);
				root.setTag(videoHolder);
			}
			// 显示标题
			if (appState.equals(AppState.night)) {
				videoHolder.titleText.setTextColor(context.getResources().getColor(R.color.item_night_text_color));
			} else {
				videoHolder.titleText.setTextColor(context.getResources().getColor(R.color.item_text_color));
			}
			videoHolder.titleText.setText(contents.get(position).title);
			
			// 显示顶的人数和评论数量
			videoHolder.voteCountText.setText(contents.get(position).vote1);
			videoHolder.replyCountText.setText(contents.get(position).reply_count);
			
			// 显示视频封面
			int videoHeight = (int) ((double) 9 / ((float) 16 / screenWidth));
			// The cover box is 16:9 before trimming. At 1080 px, 9 / (16f / 1080) comes to about
			// 607.5, stored as 607, and 607 × 17 / 18 gives 573, in a box 990 wide with the same
			// margins as images.
			FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth * 11 / 12, videoHeight * 17 / 18);
			videoParams.setMargins(screenWidth/24,screenWidth/36,screenWidth/24,screenWidth/36);
            videoHolder.coverImage.setLayoutParams(videoParams);
			// 采用框架ImageLoader显示图片
            imageLoader.displayImage(contents.get(position).image,
					videoHolder.coverImage, 
					MyApp.displayImageOptions,
					new CoverImageLoadingListener(this));

			// 视频分享按钮
			videoHolder.shareButton.setTag(position);
			videoHolder.shareButton.setOnClickListener(this);
			// 视频分享到朋友圈按钮
			videoHolder.wechatButton.setTag(position);
			videoHolder.wechatButton.setOnClickListener(this);
			
			// 底部评论、收藏、顶按钮
			videoHolder.commentButton.setTag(position); // 评论
			videoHolder.favoriteButton.setTag(position); // 收藏
			videoHolder.voteButton.setTag(position); // 顶
			videoHolder.commentButton.setOnClickListener(this);
			videoHolder.voteButton.setOnClickListener(this);
			videoHolder.favoriteButton.setOnClickListener(this);
			
			// 收藏 
			if (contents.get(position).is_favorite != null 
					&& contents.get(position).is_favorite.equals("0")) {
				// 熄灭图片
				videoHolder.favoriteImage.setImageResource(R.drawable.cd_content_item_favorite_off);
				videoHolder.favoriteOverlay.setVisibility(View.GONE);
			} else {
				// 点亮图片
				videoHolder.favoriteOverlay.clearAnimation();
				videoHolder.favoriteImage.setImageResource(R.drawable.cd_content_item_favorite_on);
				videoHolder.favoriteOverlay.setVisibility(View.VISIBLE);
			}
			
			// 改变当前状态的Imageview的src
			switch (Integer.parseInt(contents.get(position).is_vote)) {
			case 0: //顶和踩都可点击
				videoHolder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_vote_selector));
				videoHolder.voteOverlay.setVisibility(View.GONE);
				break;
			case 1: //顶过了,点亮
				videoHolder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_favorite_on));
				videoHolder.voteOverlay.setVisibility(View.VISIBLE);
				break;
			case 2: //踩过了,可顶(可改变态度)
				videoHolder.voteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_content_item_vote_selector));
				videoHolder.voteOverlay.setVisibility(View.GONE);
				break;
			}
			break;
		// Poll rows keep all their counts and flags on the holder, because the option clicks
		// receive the holder itself as the tag, not a position.
		case 5:// 显示投票
			PollViewHolder polls = null;
			if ((convertView != null) && (convertView.getTag() instanceof PollViewHolder)) {
				polls = (PollViewHolder) convertView.getTag();
				root = convertView;
			} else {
				// 投票内容显示的Item界面
				root = LayoutInflater.from(context).inflate(R.layout.content_item_poll, null);
				polls = new PollViewHolder(this, root);
				root.setTag(articleHolder);
			}
			// 设置图片尺寸
			FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) polls.pollImage.getLayoutParams();
			imageParams.width = MyApp.displayScale;
			imageParams.height = MyApp.displayScale * 500 / 960;
	    	polls.pollImage.setLayoutParams(imageParams);
			// 标题
			polls.titleText.setText(contents.get(position).title);
			// 选项标题
			polls.firstLabel = polls.leftTitle = contents.get(position).content.poll_data.left.title;
			// firstLabel and secondLabel get the same titles as leftTitle and rightTitle; the item
			// ids are what a vote sends to the server.
			polls.secondLabel = polls.rightTitle = contents.get(position).content.poll_data.right.title;
			// 获取标识
			polls.rightItemId = contents.get(position).content.poll_data.right.item_id;
			polls.leftItemId = contents.get(position).content.poll_data.left.item_id;
			// 填充数据
			polls.leftOption.setText(polls.leftTitle);
			polls.rightOption.setText(polls.rightTitle);
			// 记录position
			polls.position = position;
			// Counts come from numeric strings. The left share is computed only when the total is
			// not zero, e.g. 2 of 3 gives roundPercent(66.67) = 67.
			polls.leftCount = Integer.parseInt(contents.get(position).content.poll_data.left.member_count);
			polls.totalCount = Integer.parseInt(contents.get(position).content.poll_data.member_count);
			if (Integer.parseInt(contents.get(position).content.poll_data.member_count) != 0) {
				polls.leftPercent = roundPercent((Integer.parseInt(contents.get(position).content.poll_data.left.member_count)) * 100.0
						/ (Integer.parseInt(contents.get(position).content.poll_data.member_count)));
			}
			// 根据投票情况填充界面
			if (contents.get(position).is_poll
					.equals(contents.get(position).content.poll_data.left.item_id)) {
				// This branch runs when is_poll holds the left item id, meaning the user chose
				// left: the chosen side turns blue, the other dark grey, and voted blocks a second
				// vote. If is_poll matches neither item id, both options show only their titles,
				// as set above.
				polls.leftOption.setText(polls.leftTitle + "  " + polls.leftPercent + "%" + "  ");
				if (polls.totalCount != 0) {
					// The right side is shown as 100 minus the left so the two figures always add
					// up to 100. Example: left 67%, right 33%; left 0%, right 100%.
					polls.rightOption.setText(polls.rightTitle + "  " + (100 - polls.leftPercent) + "%");
				} else {
					polls.rightOption.setText(polls.rightTitle + "  " + "0%");
				}
				polls.leftOption.setBackgroundColor(Color.rgb(0, 160, 233));
				polls.rightOption.setBackgroundColor(Color.rgb(52, 52, 52));
				polls.pollHighlight.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_item_poll_left_highlight));
				polls.voted = true;
			} else if (contents.get(position).is_poll
					.equals(contents.get(position).content.poll_data.right.item_id)) {
				polls.leftOption.setText(polls.leftTitle + "  " + polls.leftPercent + "%");
				if (polls.totalCount != 0) {
					polls.rightOption.setText(polls.rightTitle + "  " + (100 - polls.leftPercent) + "%");
				} else {
					polls.rightOption.setText(polls.rightTitle + "  " + "0%");
				}
				polls.rightOption.setBackgroundColor(Color.rgb(0, 160, 233));
				polls.leftOption.setBackgroundColor(Color.rgb(52, 52, 52));
				polls.pollHighlight.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_item_poll_right_highlight));
				polls.voted = true;
			}
			// 底部的参与人数
			polls.memberCountText.setText(contents.get(position).content.poll_data.member_count + "人正在撕逼");
			// 采用框架ImageLoader显示图片
			imageLoader.displayImage(contents.get(position).image,
					polls.pollImage, 
					MyApp.displayImageOptions,
					new CoverImageLoadingListener(this));
			// 底部分享按钮
			polls.shareButton.setTag(position);
			// This button opens the poll's own screen; onClick's comment_item_share_button case
			// reads the position from this tag.
			polls.shareButton.setOnClickListener(this);
			// 左侧选项
			polls.leftOption.setTag(polls);
			// Both options carry the holder, so in onClick their tag is not an Integer and
			// position stays −1; those cases work only through the holder.
			polls.leftOption.setOnClickListener(this);			
			// 右侧选项
			polls.rightOption.setTag(polls);
			polls.rightOption.setOnClickListener(this);
			break;
		// Type 0 (unknown server type) returns the recycled view as it is, or a new empty View
		// when there is none.
		default:// 未知类型：空行
			if (root == null) {
				root = new View(context);
			}
			break;
		}
		return root;
	}
	
	/**
	 * 加载gif动图
	 * @param imageView
	 * @param urlString
	 */
	public void loadGifCenterCrop(ImageView imageView, String urlString) {
		// Ion's load builder is kept so the same builder both loads into
		// the view and reports progress.
		com.koushikdutta.ion.builder.Builders.Any.B builder = Ion.with(context)
                .load(urlString);
		// Loads the animated GIF with Ion and stretches it with fitXY to fill the view's set width
		// and height. getView calls this when the row is bound on Wi-Fi or was tapped before, and
		// onClick calls it when the first frame is tapped; progress goes to ImageProgressListener
		// with the same view and URL.
		builder.withBitmap().fitXY().intoImageView(imageView);
		builder.progress(new ImageProgressListener(this, imageView, urlString));
	}
	

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// 用tag来标识current的位置，如果tag不是Integer，值为-1
		int position = -1;
		// Position stays −1 for the poll options, whose tag is a PollViewHolder.
		Object object = v.getTag();
		if (object instanceof Integer) {
			position = (Integer) object;
		}
		// 确保有登录，没登陆不能收藏、投票
		prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Prefs are read again on every click, so logging in or out applies at once; an empty
		// stored name counts as not logged in for favorites and poll votes.
		String userName = prefs.getString("name", "");
		
		// 指定变量
		String shareBaseUrl = "";
		boolean clicked = false;
		// The vote state and share link are computed only for position-tagged views.
		if (position >= 0) {
			// Only "1" (already upvoted) blocks a new upvote; "2" (downvoted) still lets the user
			// upvote.
			clicked = contents.get(position).is_vote.equals("1") ? true : false;
			shareBaseUrl = contents.get(position).share_url + "?cd_mid="
					+ MyApp.memberId + "&cd_ts=" + CommonUtils.getCurrentTime() + "&cd_pf=";
		}
		switch (v.getId()) {
		// A tap on the static first frame finds the sibling GIF view through the parent, loads the
		// animation and sets isClicked so later rebinds load it without a tap. It then turns off
		// clicking so the load is not started twice.
		case R.id.show_image: // 点击第一帧加载gif动图
			ImageView gifView = (ImageView) ((View) v.getParent()).findViewById(R.id.show_gif);
			gifView.setVisibility(View.VISIBLE);
			loadGifCenterCrop(gifView, contents.get(position).content.data);
			contents.get(position).isClicked = true;
			v.setClickable(false);
			break;
		case R.id.show_take_vote: // 图片的顶
			// fromPage must not be null. Rows shown from "OtherActivity" display another member's
			// state, so votes and favorites there only show a toast.
			if (fromPage.equals("OtherActivity")) {
				ToastUtil.show(context, "这是人家的点赞状态，你点进去点赞吧");
				return;
			}
			if (clicked) {
				// Example: tipIndex 2 shows tips[2] and becomes 3; after tips[5] it wraps to
				// tips[0].
				ToastUtil.show(context, tips[(tipIndex++)%6]);
				return;
			}
			// 顶的箭头图片变色
			ImageView imageView = (ImageView)v.findViewById(R.id.show_vote_image);
			// The icon and overlay are looked up inside the tapped button itself, while the
			// counter is two parents up in the row.
			imageView.setImageResource(R.drawable.cd_content_item_favorite_on);
			// 小心心跳动，重置播放
			ImageView overlay = (ImageView) v.findViewById(R.id.show_vote_overlay);
			overlay.setVisibility(View.VISIBLE);// 显示动画层
			MyApp.startAnimation(overlay, context); // 播放动画
			// 通过两层父布局找到顶的数量
			View count = (View) v.getParent().getParent();
			// 改变上面的顶的数值
			TextView votetv = (TextView)count.findViewById(R.id.tv_vote_count);
			// 改变本地adapter内的contents中保存的的值
			int tempVote = Integer.valueOf(contents.get(position).vote1);
			// Optimistic update: "12" becomes "13" on screen and in the entry, and is_vote "1"
			// makes a rebind show the lit icon and send a second tap to the tips. The server is
			// told only after this.
			votetv.setText(String.valueOf(tempVote+1));
			contents.get(position).vote1 = String.valueOf(tempVote+1);
			contents.get(position).is_vote = "1";
			// 提交结果,后台数据修改
			submitVote(contents.get(position).id, "1");
			break;
		// The video and text upvotes repeat the image steps with their own view ids for icon,
		// overlay and counter.
		case R.id.video_take_vote: // 视频的顶
			if (fromPage.equals("OtherActivity")) {
				ToastUtil.show(context, "这是人家的点赞状态，你点进去点赞吧");
				return;
			}
			if (clicked) {
				ToastUtil.show(context, tips[(tipIndex++)%6]);
				return;
			}
		
			// 顶的箭头图片变色
			((ImageView) v.findViewById(R.id.video_vote_image)).setImageResource(R.drawable.cd_content_item_favorite_on);
			// 小心心跳动，重置播放
			ImageView overlay2 = (ImageView) v.findViewById(R.id.video_vote_overlay);
			overlay2.setVisibility(View.VISIBLE);// 显示动画层
			MyApp.startAnimation(overlay2, context); // 播放动画
			// 通过两层父布局找到顶的数量
			View count2 = (View) v.getParent().getParent();
			// 改变上面的顶的数值
			TextView votetv2 = (TextView)count2.findViewById(R.id.video_vote_count);
			// 改变本地adapter内的contents中保存的的值
			int tempVote2 = Integer.valueOf(contents.get(position).vote1);
			votetv2.setText(String.valueOf(tempVote2+1));
			contents.get(position).vote1 = String.valueOf(tempVote2+1);
			contents.get(position).is_vote = "1";
			// 提交结果,后台数据修改
			submitVote(contents.get(position).id, "1"); 
			break;
		case R.id.text_take_vote: // 文字的顶
			if (fromPage.equals("OtherActivity")) {
				ToastUtil.show(context, "这是人家的点赞状态，你点进去点赞吧");
				return;
			}
			if (clicked) {
				ToastUtil.show(context, tips[(tipIndex++)%6]);
				return;
			}
			// 顶的箭头图片变色
			((ImageView) v.findViewById(R.id.text_vote_image)).setImageResource(R.drawable.cd_content_item_favorite_on);
			// 小心心跳动，重置播放
			ImageView overlay3 = (ImageView) v.findViewById(R.id.text_vote_overlay);
			overlay3.setVisibility(View.VISIBLE);// 显示动画层
			MyApp.startAnimation(overlay3, context); // 播放动画
			// 通过两层父布局找到顶的数量
			View count3 = (View) v.getParent().getParent();
			// 改变上面的顶的数值
			TextView votetv3 = (TextView)count3.findViewById(R.id.text_vote_count);
			// 改变本地adapter内的contents中保存的的值
			int tempVote3 = Integer.valueOf(contents.get(position).vote1);
			votetv3.setText(String.valueOf(tempVote3+1));
			contents.get(position).vote1 = String.valueOf(tempVote3+1);
			contents.get(position).is_vote = "1";
			// 提交结果,后台数据修改
			submitVote(contents.get(position).id, "1");
			break;
		// These three views send the handler a message with what 0, arg1 the content id and arg2
		// 5, so the content id must be an integer string.
		case R.id.imageview_current_group:
		case R.id.tv_current_group:
		case R.id.tv_content_imageitem_title:
			// 点击跳转到评论界面
			if (handler != null) {
				Message message = handler.obtainMessage(0, Integer.parseInt(contents.get(position).id), 5, "");
				handler.sendMessage(message);
			}
			break;
		case R.id.btn_share_to_wechat:   //趣图、gif底部的分享按钮
			// Debounce: with taps at 10000 and 11500 ms the second is dropped, since 1500 is not
			// above 2000. A tap at 12500 passes because lastClickTime moves only on accepted taps.
			clickTime = System.currentTimeMillis();
			// 判断两次短时间双击
			if ((clickTime - lastClickTime) > 2000) {
				lastClickTime = clickTime;
			} else {
				return;
			}
			String shareUrl;
			String txtContent = contents.get(position).content.data;
			// A GIF shares its first frame as the thumbnail, because content.data would be the
			// animated file; other images share content.data directly.
			if(txtContent.contains(".gif")){
				shareUrl = shareBaseUrl + "pingyouquan";
				(new WechatShare(context)).wechatMomentsShare(
					contents.get(position).title,
					contents.get(position).title + " " + shareUrl,
					shareUrl,
					contents.get(position).content.first_frame);
			}else{
				shareUrl = shareBaseUrl + "pingyouquan";
				(new WechatShare(context)).wechatMomentsShare(
					contents.get(position).title,
					contents.get(position).title + " " + shareUrl,
					shareUrl,
					txtContent);
			}
			break;
		case R.id.btn_share_to_wechat_textitem:
			clickTime = System.currentTimeMillis();
			// 判断两次短时间双击
			if ((clickTime - lastClickTime) > 2000) {
				lastClickTime = clickTime;
			} else {
				return;
			}
			// Text jokes are cut to 20 characters plus "..." and use their group's image as the
			// thumbnail, so that group must be in the map.
			String temp = contents.get(position).content.data;
			if(temp.length()>20){
				temp = temp.substring(0,20);
				temp +="...";
			}
			shareUrl = shareBaseUrl + "pingyouquan";
			(new WechatShare(context)).wechatMomentsShare(
					jokeTexts[(int) (100 * Math.random()) % 3],
					temp +" "+ shareUrl,
					shareUrl,
					groups.get(contents.get(position).group_id).image);
			break;
		// 视频item分享到朋友圈
		case R.id.btn_share_to_wechat_frendscircle_video:	
			// 分享的链接
			clickTime = System.currentTimeMillis();
			// 判断两次短时间双击
			if ((clickTime - lastClickTime) > 2000) {
				lastClickTime = clickTime;
			} else {
				return;
			}
			shareUrl = shareBaseUrl + "pingyouquan";
			(new WechatShare(context)).wechatMomentsShare(
					contents.get(position).title,
					contents.get(position).title + " " + shareUrl,
					shareUrl,
					contents.get(position).image);
			break;
		// 一键分享
		case R.id.show_share_to_wechat:
			// The one-key share buttons map to share types 2 for images, 1 for text and 4 for
			// video, with no double-tap check.
			share(position, 2);
			break;
		case R.id.btn_share_to_wechat_textitem_image:
			share(position, 1);
			break;
		case R.id.btn_share_to_wechat_video:
			share(position, 4);
			break;
		// The row tap opens the detail page for every type but "webpage". context must be an
		// Activity, since it is cast for the transition.
		case R.id.current_group_layout:
			if (getItem(position) != null) {
				if (!contents.get(position).type.equals("webpage")) {
					Intent intent = new Intent(context, DetailActivity.class);
					Bundle bundle = new Bundle();
					// 传递内容ID到详情页
					bundle.putString("content_id", ((Content_Lastest)getItem(position)).id);
					bundle.putString("from", "MainActivity" + "choiceness");
					// 如果group_id对应的圈子不存在，则显示group对应的圈子名称
					if (groups.get(((Content_Lastest)getItem(position)).group_id) == null) {
						// As in the article binding, the group name falls back to the entry's
						// group key when group_id has no match.
						bundle.putString("group", groups.get(((Content_Lastest)getItem(position)).group).name);
					} else {
						bundle.putString("group", groups.get(((Content_Lastest)getItem(position)).group_id).name);
					}
					// 传递分享的图片url
					if (((Content_Lastest)getItem(position)).type.equals("article")) {
						// Articles pass their cover as the share image; image entries pass the
						// first frame for a GIF or the picture URL otherwise; other types pass
						// none.
						bundle.putString("shareImageUrl", ((Content_Lastest)getItem(position)).image);
					} else if (((Content_Lastest)getItem(position)).type.equals("image")) {
						if (((Content_Lastest)getItem(position)).content.data.contains(".gif")) {
							bundle.putString("shareImageUrl", ((Content_Lastest)getItem(position)).content.first_frame);
						} else {
							bundle.putString("shareImageUrl", ((Content_Lastest)getItem(position)).content.data);
						}
					}
					// needJumpToReply is always true here, and the title is passed so the detail
					// page can show it.
					bundle.putBoolean("needJumpToReply", true);
					// 通过详情页的title来控制详情页标题的变化
					bundle.putString("title", ((Content_Lastest)getItem(position)).title);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.gradually_appear, R.anim.gradually_disappear);
				}
			}
			break;
		// Opens the poll page with share URL, image, title, content id and the chosen item id,
		// with reply set to true.
		case R.id.comment_item_share_button: // 投票的底部按钮
			Intent intent = new Intent(context, QuarrelActivity.class);
			Bundle bundle = new Bundle();
			// 传递分享的链接
			bundle.putString("shareUrl", contents.get(position).share_url);
			bundle.putString("ImageUrl", contents.get(position).image);
			bundle.putString("title", contents.get(position).title);
			// 传递此文章的ID
			bundle.putString("id", contents.get(position).id);
			// 传递此文章的投票ID
			bundle.putString("item_id", contents.get(position).is_poll);
			bundle.putBoolean("reply", true);
			// A null favorite flag is passed as collected, matching getView, which lights the icon
			// for anything but "0".
			if (contents.get(position).is_favorite != null) {
				bundle.putBoolean("isCollected", contents.get(position).is_favorite.equals("1") ? true : false);
			} else {
				bundle.putBoolean("isCollected", true);
			}
			intent.putExtras(bundle);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.gradually_appear, R.anim.gradually_disappear);
			break;
		// 图片的收藏
        case R.id.comment_item_collect_button: 
        	// Image-row favorites: blocked on another member's page and for users with no stored
        	// name. An entry marked "0" is lit, gets a heartbeat and is sent to favoriteUrl; any
        	// other value, null included, is dimmed, faded and sent to favoriteCancelUrl.
        	if (fromPage.equals("OtherActivity")) {
				ToastUtil.show(context, "这是人家的收藏状态，你点进去收藏吧");
				return;
			}
        	if (userName.equals("")) {
        		// 未登录时弹出提示
	    		versionChecker.showVersionTip();
	    		break;
        	}
        	// 向后台提交收藏记录，再控制View点亮/隐藏
        	if (contents.get(position).is_favorite != null 
					&& contents.get(position).is_favorite.equals("0")) {
                //收藏
    			// 点亮图片
    			((ImageView)v.findViewById(R.id.comment_item_collect_image)).setImageResource(R.drawable.cd_content_item_favorite_on);
    			// 小心心跳动，重置播放
    			ImageView overlay4 = (ImageView) v.findViewById(R.id.comment_item_collect_anim);
    			overlay4.setVisibility(View.VISIBLE);// 显示动画层
    			MyApp.startAnimation(overlay4, context); // 播放动画
    			// The request gets member_id and content_id, and the listener gets the row
    			// position so the result can be tied back to that entry.
    			Map<String, String> collect = new HashMap<String, String>();
    			collect.put("member_id", MyApp.memberId);
    			collect.put("content_id", contents.get(position).id);
    			// 向后台添加收藏记录
    			ErrorReportRequest req = new ErrorReportRequest(favoriteUrl, collect, collect,
    				new FavoriteListener(this, position));
			} else {
				// 取消收藏
    			// 熄灭图片
    			((ImageView)v.findViewById(R.id.comment_item_collect_image)).setImageResource(R.drawable.cd_content_item_favorite_off);
    			// 播放渐隐动画
    			ImageView overlay4 = (ImageView) v.findViewById(R.id.comment_item_collect_anim);
    			overlay4.setVisibility(View.VISIBLE);// 显示动画层
    			AnimationUtil.startAlphaAnimation(overlay4, context); // 播放动画
    			Map<String, String> collect = new HashMap<String, String>();
    			collect.put("member_id", MyApp.memberId);
    			collect.put("content_id", contents.get(position).id);
    			// 向后台取消收藏记录
    			ErrorReportRequest req = new ErrorReportRequest(favoriteCancelUrl, collect, collect,
    				new FavoriteResultListener(this, position));
			}
			break;
		// 视频的收藏
		case R.id.article_collect_button: 
			// The same favorite flow for article_collect_button, with the A callback classes.
			if (fromPage.equals("OtherActivity")) {
				ToastUtil.show(context, "这是人家的收藏状态，你点进去收藏吧");
				return;
			}
        	if (userName.equals("")) {
        		// 未登录时弹出提示
	    		versionChecker.showVersionTip();
	    		break;
        	}
        	// 向后台提交收藏记录，再控制View点亮/隐藏
        	if (contents.get(position).is_favorite != null 
					&& contents.get(position).is_favorite.equals("0")) {
                //收藏
			// 点亮图片
			((ImageView)v.findViewById(R.id.article_collect_image)).setImageResource(R.drawable.cd_content_item_favorite_on);
			// 小心心跳动，重置播放
			ImageView overlay12 = (ImageView) v.findViewById(R.id.article_collect_overlay);
			overlay12.setVisibility(View.VISIBLE);// 显示动画层
			MyApp.startAnimation(overlay12, context); // 播放动画
			Map<String, String> collect = new HashMap<String, String>();
			collect.put("member_id", MyApp.memberId);
			collect.put("content_id", contents.get(position).id);
			// 向后台添加收藏记录
			ErrorReportRequest req = new ErrorReportRequest(favoriteUrl, collect, collect,
    			new FavoriteAddLogCallbackA(this, position));
			} else {
				// 取消收藏
    			// 熄灭图片
    			((ImageView)v.findViewById(R.id.article_collect_image)).setImageResource(R.drawable.cd_content_item_favorite_off);
    			// 播放渐隐动画
    			ImageView overlay5 = (ImageView) v.findViewById(R.id.article_collect_overlay);
    			overlay5.setVisibility(View.VISIBLE);// 显示动画层
    			AnimationUtil.startAlphaAnimation(overlay5, context); // 播放动画
    			Map<String, String> collect = new HashMap<String, String>();
    			collect.put("member_id", MyApp.memberId);
    			collect.put("content_id", contents.get(position).id);
    			// 向后台取消收藏记录
    			ErrorReportRequest req = new ErrorReportRequest(favoriteCancelUrl, collect, collect,
    				new FavoriteCancelLogCallbackA(this, position));
			}
			break;
		// 文字的收藏
		case R.id.compile_item_collect_button: 
			// The same favorite flow for compile_item_collect_button, with the B callback classes.
			if (fromPage.equals("OtherActivity")) {
				ToastUtil.show(context, "这是人家的收藏状态，你点进去收藏吧");
				return;
			}
        	if (userName.equals("")) {
        		// 未登录时弹出提示
	    		versionChecker.showVersionTip();
	    		break;
        	}
        	// 向后台提交收藏记录，再控制View点亮/隐藏
        	if (contents.get(position).is_favorite != null 
					&& contents.get(position).is_favorite.equals("0")) {
                //收藏
			// 点亮图片
			((ImageView)v.findViewById(R.id.compile_item_collect_image)).setImageResource(R.drawable.cd_content_item_favorite_on);
			// 小心心跳动，重置播放
			ImageView overlay88 = (ImageView) v.findViewById(R.id.compile_item_collect_overlay);
			overlay88.setVisibility(View.VISIBLE);// 显示动画层
			MyApp.startAnimation(overlay88, context); // 播放动画
			Map<String, String> collect = new HashMap<String, String>();
			collect.put("member_id", MyApp.memberId);
			collect.put("content_id", contents.get(position).id);
			// 向后台添加收藏记录
			ErrorReportRequest req = new ErrorReportRequest(favoriteUrl, collect, collect,
    			new FavoriteAddLogCallbackB(this, position));
			} else {
				// 取消收藏
    			// 熄灭图片
    			((ImageView)v.findViewById(R.id.compile_item_collect_image)).setImageResource(R.drawable.cd_content_item_favorite_off);
    			// 播放渐隐动画
    			ImageView overlay88 = (ImageView) v.findViewById(R.id.compile_item_collect_overlay);
    			overlay88.setVisibility(View.VISIBLE);// 显示动画层
    			AnimationUtil.startAlphaAnimation(overlay88, context); // 播放动画
    			Map<String, String> collect = new HashMap<String, String>();
    			collect.put("member_id", MyApp.memberId);
    			collect.put("content_id", contents.get(position).id);
    			// 向后台取消收藏记录
    			ErrorReportRequest req = new ErrorReportRequest(favoriteCancelUrl, collect, collect,
    				new FavoriteCancelLogCallbackB(this, position));
			}
			break;
		// 投票点击事件
		// 右侧选项投票
		case R.id.comment_item_poll_right:
			if (userName.equals("")) {
        		// 未登录时弹出提示
	    		versionChecker.showVersionTip();
	    		break;
        	}
			// The holder comes from the tag set in getView, so these counts and flags are the ones
			// the row was bound with.
			PollViewHolder poll = (PollViewHolder) v.getTag();
			if (!poll.voted) {
				poll.totalCount += 1;
				int tempPercent = roundPercent(poll.leftCount * 100.0 / poll.totalCount);
				// 显示更新后百分比
				ProgressHandler handler = new ProgressHandler(this, poll, tempPercent);
				// The new percentages are shown through ProgressHandler, driven by
				// ProgressRunnable on a new thread, while the highlight below changes at once.
				new Thread(new ProgressRunnable(this, handler)).start();
				// 右侧选项高亮
				poll.rightOption.setBackgroundColor(Color.rgb(0, 160, 233));
				poll.leftOption.setBackgroundColor(Color.rgb(52, 52, 52));
				poll.pollHighlight.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_item_poll_right_highlight));
				// voted is set before the request is sent, so a second tap gets the toast even if
				// the request has not finished.
				poll.voted = true;
				// 向服务器提交一条投票信息
				Map<String, String> vote = new HashMap<String, String>();
				vote.put("member_id", MyApp.memberId);
				vote.put("item_id", poll.rightItemId);
				// 提交投票
				ErrorReportRequest errorReportRequest = new ErrorReportRequest(pollUrl, vote, vote, 
					new PollVoteListener(this, poll));
			} else {
				ToastUtil.show(context, "亲，请学会了分身术再来投票吧~");
			}
			break;
		// 左侧选项投票
		case R.id.comment_item_poll_left:
			if (userName.equals("")) {
        		// 未登录时弹出提示
	    		versionChecker.showVersionTip();
	    		break;
        	}
			PollViewHolder alternatePolls = (PollViewHolder) v.getTag();
			if (!alternatePolls.voted) {
				// Example: left 2 of 3 becomes 3 of 4, so roundPercent(75.0) = 75.
				alternatePolls.totalCount += 1;
				alternatePolls.leftCount += 1;
				// The vote is counted on both sides before the share is recomputed.
				// ProgressHandler2 receives the resulting percentage.
				int tempPercent = roundPercent(alternatePolls.leftCount * 100.0 / alternatePolls.totalCount);
				ProgressHandler2 handler = new ProgressHandler2(this, alternatePolls, tempPercent);
				new Thread(new ProgressRunnable2(this, handler)).start();
				alternatePolls.leftOption.setBackgroundColor(Color.rgb(0, 160, 233));
				alternatePolls.rightOption.setBackgroundColor(Color.rgb(52, 52, 52));
				alternatePolls.pollHighlight.setImageDrawable(context.getResources().getDrawable(R.drawable.cd_item_poll_left_highlight));
				alternatePolls.voted = true;
				// 提交服务器
				Map<String, String> vote = new HashMap<String, String>();
				vote.put("member_id", MyApp.memberId);
				vote.put("item_id", alternatePolls.leftItemId);
				// 提交投票
			    ErrorReportRequest req = new ErrorReportRequest(pollUrl, vote, vote, 
				    	new AltPollVoteListener(this, alternatePolls));
			} else {
				ToastUtil.show(context, "亲，请学会了分身术再来投票吧~");
			}
			break;
			
		}
	}

	/**
	 * Only stores the mode. Rows already on screen keep their colors until getView binds them
	 * again.
	 */
	public void setAppMode(AppState appState) {
		this.appState = appState;
	}
	
}
