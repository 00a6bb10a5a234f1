/*
 * Adapts a shared list of content items into rows for a detail page. getItemViewType maps each
 * item to one of eight row kinds: text, image, gif, video page, a comment-count header, comment,
 * quoted comment and a "latest comments" banner, or to 0 when none fits. getView reuses or
 * inflates a holder for that kind and paints it with day or night colours chosen by appMode.
 * Binding the comment-count header copies its group, share and content fields into adapter fields,
 * and onClick later reads them to share, open the group page or like the content, so those clicks
 * rely on that header having been bound. Like taps change the item in the list at once and then
 * send a request through voteReply or requestContentState.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.GroupDetailActivity;
import cc.zentelin.chedan.MainActivity;
import cc.zentelin.chedan.MyCollectionActivity;
import cc.zentelin.chedan.OtherActivity;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.RoundProgressBar;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.ui.WechatShare;
import cc.zentelin.chedan.ui.WelcomeImageDialog;
import cc.zentelin.chedan.util.CommonUtils;
import cc.zentelin.chedan.util.VoteUrl;

import com.android.volley.Request;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.LocallyCachedStatus;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the single click listener for most icons in its rows: onClick branches on
 * the view id and reads back the tag that getView set on that view.
 */
@SuppressWarnings({ "deprecation", "rawtypes", "unused" })
public class ContentListAdapter2 extends BaseAdapter implements View.OnClickListener {

	// getItemViewType returns 1 to 8, or 0 for an unknown item; ROW_COUNT is 9 so every returned
	// value stays below getViewTypeCount, which ListView needs for its recycling pools.
	private static final int ROW_TEXT = 1;
	private static final int ROW_IMAGE = 2;
	private static final int ROW_IMAGECENTERCROP = 3;
	private static final int ROW_COMMENT_COUNT = 4;
	private static final int ROW_COMMENT = 5;
	private static final int ROW_VIDEO = 6;
	private static final int ROW_SUB_DISCUSS_TOP = 7;
	private static final int ROW_TOP_COMMENT = 8;
	private static final int ROW_COUNT = 9;

	// Static and shared by every instance; each constructor overwrites it with
	// MyApp.displayImageOptions, and the image rows pass it to the image loader.
	public static DisplayImageOptions displayOptions;

	// 当点击手机出现的Toast的提示语
	public final static String[] toastMessages = { "不要戳人家拉，真的好痛o(╯□╰)o", "我只想做一个安静的美少年", "别闹拉，我想静静，别问静静是谁", "我今天没吃药感觉自己萌萌哒", "别点拉，去评论一个吧", "世界那么大，分享一个到朋友圈吧" };

	// (int) (Math.random() * 100) is 0 to 99, so the start is 0, 1 or 2; each toast then reads
	// toastMessages[toastIndex++ % 6], so starting at 2 the messages cycle 2, 3, 4, 5, 0, 1.
	private int toastIndex = (int) (Math.random() * 100) % 3;

	// Chooses the header label only when the item's replyCount is not "0": true shows the
	// hot-comments label, false the latest-comments label.
	public boolean showHotComments = false;

	// Holds the first WebView bound by a video row and is returned by getmWebView; it stays null
	// until such a row is shown.
	private WebView webView = null;

	// Compared as a string with each comment's member_id in both comment row kinds; a match shows
	// imageView3.
	private String currentMemberId = "582784";// 评论需要显示标记的用户memberID
	private String groupId = null;
	String from = null;

	// Read by every branch of getView, so a change made through setAppMode reaches a row only when
	// that row is bound again.
	private MyApp.AppState appMode = MyApp.AppState.day;
	ArrayList<CharSequence> listImages = new ArrayList<CharSequence>();

	// Scratch values for the size calculation in the image and gif rows; they are overwritten on
	// every bind and carry nothing between rows.
	private int imageWidth = 0;
	private int imageHeight = 0;
	private float aspectRatio = 0;
	private int scaledHeight = 0;
	private FrameLayout.LayoutParams imageLayoutParams = null;

	// Like state of the content, copied from the last bound comment-count row; the content-like
	// click sends a request only while it is "0" and sets it to "1" afterwards.
	private String clickState = null;
	private String textContent = null;

	// 获取ImageLoader对象
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// The holders most recently bound for image, video and gif rows; each bind of that row kind
	// replaces them.
	ProgressHolder imageHolder = null;
	WebViewHolder webHolder = null;
	ProgressImageHolder gifHolder = null;

	private String groupName = null;
	private String groupDescription = null;
	private String groupImage = null;
	String contentId = null;
	private String contentType = null;
	List<Content_universal_Detail> items;
	private BitmapUtils bitmapUtils;

	private Handler handler;// 点击用户名时发送消息
	// Copied from the header item; when it is null the content-like click does nothing at all, not
	// even the toast.
	private String detailBean = null;
	Activity activity;
	private int screenWidth;
	View headerView;
	WelcomeImageDialog callback;

	// Keeps the caller's list by reference, so changes the caller makes to it show up on the next
	// getView; screen width comes from MyApp.displayScale and is used to size the image rows.
	public ContentListAdapter2(Activity a, List<Content_universal_Detail> items,
			View headerView,WelcomeImageDialog callback,Handler h) {
		this.activity = a;
		this.items = items;
		this.handler = h;
		this.screenWidth = MyApp.displayScale;
		this.headerView = headerView;
		this.callback = callback;
		bitmapUtils = MyApp.bitmapUtils;
		displayOptions = MyApp.displayImageOptions;
	}
	
	
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersionName() {
		// Stays "0" when the package lookup throws, so the user agent still gets a version suffix.
		String version = "0";// 版本号
		try {
			// ---get the package info---
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "HandlerLeak", "SetJavaScriptEnabled" })
	private void setupWebView(WebView mWebview) {

		// 设置与Js交互的权限
		WebSettings settings = mWebview.getSettings();
		// JavaScript must be on for the page to call the RatioJsInterface bridge added below.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setPluginState(PluginState.ON);
		settings.setAllowFileAccess(false);

		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		mWebview.getSettings().getUserAgentString();
		// The app version from getVersionName is appended to the fixed user-agent string on the
		// next line.
		String version = " WeiDan/" + getVersionName();
		settings.setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-N9100 Build/LRX21V) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile Safari/537.36 MicroMessenger/6.0.2.56_r958800.520 NetType/WIFI" + version);

		// A new chrome client, page client, size handler and bridge are created on every call, and
		// getView calls this on every bind of a video row, so the latest bind's objects replace
		// the previous ones.
		FullscreenChromeClient fullscreenChromeClient = new FullscreenChromeClient(this);
		mWebview.setWebChromeClient(fullscreenChromeClient);

		PageWebViewClient pageWebViewClient = new PageWebViewClient(this);
		mWebview.setWebViewClient(pageWebViewClient);
		// The size handler gets this WebView and is passed to the bridge, which script reaches
		// under the name "injectedObject".
		WebViewSizeHandler mHandler = new WebViewSizeHandler(this, mWebview);
		RatioJsInterface ratioJs = new RatioJsInterface(this, mHandler);
		// Below Android 4.2 page script could reach any public method of the object (and through
		// it reflection), so the bridge is only added where @JavascriptInterface limits it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebview.addJavascriptInterface(ratioJs, "injectedObject");
		}
	}

	// Built once when the class loads, so it uses the value MyApp.serverUrl has at that moment.
	private final static String voteUrl = MyApp.serverUrl + "/reply/vote?";

	// Sends a single upvote for a reply on behalf of MyApp.memberId; the callback gets the count
	// view and the count read before the tap, so it can work from the pre-tap value.
	private void voteReply(String replyId, TextView countView, int countValue) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("reply_id", replyId);
		params.put("vote", "1");

		CommentDataCallback success = new CommentDataCallback(this, countView, countValue);
		new ErrorReportRequest(voteUrl, params, params, success);
	}

	// Time of the last accepted share tap, in milliseconds; shares are accepted only when more
	// than 2000 ms have passed since it.
	long lastClickTime = 0;

	/**
	 * 内容点赞接口
	 * 
	 * @param id
	 * @param state
	 */
	private void requestContentState(String id, final String state) {
		// VoteUrl builds the full URL from member, content id and state; the request goes on the
		// app-wide Volley queue as a POST, with both listeners bound to this adapter.
		String url = VoteUrl.getUrl(MyApp.memberId, id, state);
		// 1 为 POST 请求
		MyApp.getRequestQueue(activity).add(new VoteRequest(this, Request.Method.POST, url, new StringResponseListener(this), new ErrorResponseListener(this), id, state));
	}

	// Build.VERSION.SDK is a string; when it does not parse as an integer the exception is printed
	// and 0 is returned.
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public int getCount() {
		// Size of the shared list; whoever changes that list has to call notifyDataSetChanged so
		// that ListView's count and this one agree.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each case checks the recycled view's tag with instanceof before reusing it, because a
		// recycled view may have been built for another row kind.
		switch (getItemViewType(position)) {

		// 显示 一行文字的View
		case ROW_TEXT: {

			TitleHolder holder = null;

			if (convertView != null && convertView.getTag() instanceof TitleHolder) {
				holder = (TitleHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_head, null);
				holder = new TitleHolder(this, convertView);
				convertView.setTag(holder);
			}

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.night_text_array));
			} else {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.content_title_text));
			}

			holder.titleView.setTextSize(16);
			// Side padding is 1/24 of the screen width, the same margin the image rows use; for a
			// 1080 px screen that is 45 px per side.
			holder.titleView.setPadding(MyApp.displayScale / 24, 0, MyApp.displayScale / 24, 0);// 设置标题与左右两边的距离
			holder.titleView.setTextSize(16);// 设置标题的字体大小
			// Kept in a field because the share click uses the most recently bound text as the
			// share body for text content.
			textContent = items.get(position).data;// 文字内容
			holder.titleView.setText(textContent);
			break;
		}

		// 显示一个图片的View
		case ROW_IMAGE: {

			if (convertView != null && convertView.getTag() instanceof ProgressHolder) {
				imageHolder = (ProgressHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_bottom, null);
				imageHolder = new ProgressHolder(this, convertView);
				convertView.setTag(imageHolder);
			}

			// Cleared before the new load starts, so the flag never carries over from the image
			// this recycled holder showed before.
			imageHolder.loaded = false;

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
			} else {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
			}

			/** 根据图片的宽度和高度动态计算出图片经过屏幕宽度适配后的高度 */
			imageWidth = Integer.parseInt(items.get(position).width);
			imageHeight = Integer.parseInt(items.get(position).height);
			aspectRatio = (float) imageWidth / screenWidth;
			scaledHeight = (int) (imageHeight / aspectRatio);

			imageLayoutParams = new FrameLayout.LayoutParams(11 * screenWidth / 12, 31 * scaledHeight / 32);
			imageLayoutParams.setMargins(screenWidth / 24, 0, screenWidth / 24, 0);

			imageHolder.imageView.setLayoutParams(imageLayoutParams);

			imageHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageHolder.imageView.setBackgroundColor(Color.parseColor("#e6e6e6"));
			imageHolder.imageView.setImageResource(R.drawable.default_thumbnail_load);

			// The bar is tagged with the position and hung on the image view's tag, so a callback
			// that holds only the image view can still reach the bar.
			imageHolder.progressBar.setTag(position);// 设置progressBar的标志
			imageHolder.imageView.setTag(imageHolder.progressBar);

			// New listeners are attached on every bind, so a recycled view always points at the
			// current position and not at the row it showed before.
			imageHolder.imageView.setOnClickListener(new ImageClickListener(this, position)); // 设置图片监听
			imageHolder.imageView.setOnLongClickListener(new VersionTipLongClickListener(this)); // 给图片设置长点击时间

			// xUtils loads the URL stored in data into the image view; the callback gets the
			// holder so it can update this row's progress state.
			bitmapUtils.display(imageHolder.imageView, items.get(position).data, new AvatarLoadCallback(this, imageHolder));
			break;
		}

		// 显示gif动画的View
		case ROW_IMAGECENTERCROP: {

			if (convertView != null && convertView.getTag() instanceof ProgressImageHolder) {
				gifHolder = (ProgressImageHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_gif, null);
				gifHolder = new ProgressImageHolder(this, convertView);
				convertView.setTag(gifHolder);
			}

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
			} else {
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
			}

			gifHolder.loaded = false;

			/** 根据gif的宽度和高度动态计算出gif经过屏幕宽度适配后的高度 */
			imageWidth = Integer.parseInt(items.get(position).width);
			imageHeight = Integer.parseInt(items.get(position).height);
			aspectRatio = (float) imageWidth / screenWidth;
			scaledHeight = (int) (imageHeight / aspectRatio);

			imageLayoutParams = new FrameLayout.LayoutParams(11 * screenWidth / 12, 31 * scaledHeight / 32);
			// Unlike the still-image row, this row also gets top and bottom margins of 1/64 of the
			// width, which is about 16 px on a 1080 px screen.
			imageLayoutParams.setMargins(screenWidth / 24, screenWidth / 64, screenWidth / 24, screenWidth / 64);

			gifHolder.imageView.setLayoutParams(imageLayoutParams);
			// Both views get the same params, so the first frame in imageView2 covers the same
			// area as the gif that Ion later loads into imageView.
			gifHolder.imageView2.setLayoutParams(imageLayoutParams);

			// Universal Image Loader shows the static first_frame image in imageView2 while the
			// gif in data is still loading.
			imageLoader.displayImage(items.get(position).first_frame, gifHolder.imageView2, displayOptions, new ImageLoadingAdapter(this));

			gifHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// 每次重新加载图片的时候，重新显示progressbar
			gifHolder.progressBar.setVisibility(View.GONE);
			gifHolder.progressBar.setProgress(0);
			gifHolder.progressBar.setVisibility(View.VISIBLE);
			// The key has the form url|position, for example "a.gif|7"; loadGifCenterCrop cuts at
			// the last '|' to get "a.gif" back, so a '|' inside the URL stays part of the URL.
			gifHolder.progressBar.setTag(items.get(position).data + "|" + position);
			gifHolder.imageView.setTag(gifHolder.progressBar);

			// 加载图片
			loadGifCenterCrop(gifHolder, items.get(position).data);

			gifHolder.imageView.setOnLongClickListener(new ImageVersionLongClickListener(this));
			break;
		}

		// 评论数量的View
		case ROW_COMMENT_COUNT: {

			/** 挂在ListView上的Header */
			ListItemHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof ListItemHolder) {
				holder = (ListItemHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_discuss, null);
				holder = new ListItemHolder(this, convertView);
				convertView.setTag(holder);
			}

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {
				// On API 21 and later the switchdown drawable is used, on older versions
				// switchdown4; the day branch below does the same with switchup and switchup4.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.titleView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchdown));
				} else {
					holder.titleView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchdown4));
				}
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
				holder.frameContainer.setBackgroundColor(activity.getResources().getColor(R.color.night_comment_item_split_color));
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.night_comment_item_head_text));
				holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_comment_item_source_text_color));
				holder.countView.setTextColor(activity.getResources().getColor(R.color.night_comment_timestamp_color));
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.titleView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchup));
				} else {
					holder.titleView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchup4));
				}
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.dayTitleColor));
				holder.frameContainer.setBackgroundColor(activity.getResources().getColor(R.color.dayGroupBackgroundColor));
				holder.timeView.setTextColor(activity.getResources().getColor(R.color.comment_item_source_text_color));
				holder.countView.setTextColor(activity.getResources().getColor(R.color.comment_timestamp_color));
			}

			// clickstate must not be null here, because equals is called on it; only "1" gives the
			// ticked icon, and any other value, "2" included, gives the plain one.
			clickState = items.get(position).clickstate; // 点赞状态
			if (clickState.equals("1")) {// 点赞
				holder.imageView1.setImageResource(R.drawable.docomment_tick);
			} else if (clickState.equals("2")) {// 未点赞
				holder.imageView1.setImageResource(R.drawable.docomment_tick_nocount);
			} else {
				holder.imageView1.setImageResource(R.drawable.docomment_tick_nocount);
			}

			holder.imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.docomment_bg));
			holder.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_thumbnail_load));
			// Compared as a string, so only exactly "0" shows the no-comments text.
			if (items.get(position).replyCount.equals("0")) {// 表示回复评论的数量为0
				holder.nameView.setText("这么精彩的内容竟然没有评论！");
			} else {
				if (showHotComments) {// 是否显示热门评论
					holder.nameView.setText("热门评论");
				} else {
					holder.nameView.setText("最新评论");
				}

			}
			groupName = items.get(position).groupName;
			holder.timeView.setText(groupName);// 显示圈子名称
			groupDescription = items.get(position).description;
			holder.countView.setText(groupDescription);// 群描述

			// These copies are the shared state that onClick reads for the share, group and
			// content-like clicks; if the list held more than one such header, the last one bound
			// would win.
			groupId = items.get(position).groupId;// 群id
			from = items.get(position).from;
			contentId = items.get(position).content_id; // 内容id
			groupImage = items.get(position).groupImage; // 群头像
			detailBean = items.get(position).mDetailBean;
			shareUrl = items.get(position).share_url;
			title = items.get(position).title;
			shareImageUrl = items.get(position).shareImageUrl;
			contentType = items.get(position).type_wholeDetail;

			// The group avatar replaces the default thumbnail set a few lines above once it has
			// loaded.
			MyApp.imageLoader.displayImage(groupImage, holder.avatarView, displayOptions, null);

			holder.imageView2.setOnClickListener(this);
			// This position is read back as an index into items by the content-like click, which
			// writes clickstate "1" into that item.
			holder.frameContainer2.setTag(position);
			holder.frameContainer2.setOnClickListener(this);
			holder.titleView.setOnClickListener(this);

			break;
		}

		// 显示评论内容的View
		case ROW_COMMENT: {

			CommentHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof CommentHolder) {
				holder = (CommentHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_comment, null);
				holder = new CommentHolder(this, convertView);
				convertView.setTag(holder);
			}

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {

				// Clickable rows keep whatever background their layout gives them; only
				// non-clickable ones get the mode colour.
				if (items.get(position).clickable == false) {// 只有不可点击(加载更多)时才设置背景
					convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
				}

				holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.night_split_line));
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.night_comment_timestamp_color));
				holder.timeView.setTextColor(activity.getResources().getColor(R.color.night_text_array));

			} else {

				if (items.get(position).clickable == false) {// 只有不可点击(加载更多)时才设置背景
					convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
				}

				holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.comment_item_split_color));
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.comment_timestamp_color));
				holder.timeView.setTextColor(activity.getResources().getColor(R.color.comment_item_article_text));

			}

			if (currentMemberId.equals(items.get(position).member_id)) {
				holder.imageView3.setVisibility(View.VISIBLE);
			} else {
				holder.imageView3.setVisibility(View.GONE);
			}
			holder.position = position;// 记录Item位置
			// member_id must be a decimal string, since parseInt throws otherwise; the avatar and
			// name clicks read authorId from the holder.
			holder.authorId = Integer.parseInt(items.get(position).member_id);// 记录用户的ID
			holder.timeView.setText(items.get(position).content);

			holder.countView.setText("0");
			holder.nameView.setText(items.get(position).member_name);// 用户名

			// A stored floor is shown as it is. Without one, the number is the next item's floor
			// plus one (next "12" shows 13), so floors count upward toward the top of the list; if
			// neither is present the row shows 1 and writes "1" into the item so the row above can
			// count from it.
			if (items.get(position).floor != null) {
				holder.bodyView.setText(items.get(position).floor + "楼");
			} else {
				if ((items.size() > (position + 1)) && (items.get(position + 1).floor != null) && items.get(position + 1).floor.length() > 0 && (items.size() > (position + 1))) {// position的下一个floor有值
					holder.bodyView.setText((Integer.parseInt(items.get(position + 1).floor) + 1) + "楼");
				} else {
					// 第一条没有floor的
					holder.bodyView.setText("1楼");
					items.get(position).floor = "1";

				}

			}

			// Avatar loads with the shared displayOptions and no listener.
			MyApp.imageLoader.displayImage(items.get(position).member_avatar, holder.avatarView, displayOptions, null);

			holder.countView.setText(items.get(position).like_count);

			// Only "0" counts as not yet upvoted; every other value shows the ding2 icon and the
			// +1 image.
			if (items.get(position).is_vote.equals("0")) {
				holder.imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_ding));
				holder.imageView1.setVisibility(View.GONE);// 隐藏+1的小图片
			} else {
				holder.imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_ding2));
				holder.imageView1.setVisibility(View.VISIBLE);// 显示+1的小图片
			}

			// 头像的监听
			holder.avatarView.setTag(holder);
			holder.avatarView.setOnClickListener(this);
			holder.voteContainer.setTag(position);
			holder.voteContainer.setOnClickListener(this);

			break;
		}

		// 显示视频的View
		case ROW_VIDEO: {

			// 创建一个用于显示Html5页面的WebView
			if (convertView != null && convertView.getTag() instanceof WebViewHolder) {
				webHolder = (WebViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_html, null);
				webHolder = new WebViewHolder(this, convertView);
				convertView.setTag(webHolder);
			}

			// Only the first video row's WebView is kept; later video rows do not replace it.
			if (webView == null) {
				webView = webHolder.webView;
			}

			// The WebView is made non-focusable on every bind, and a touch listener is attached
			// each time before its settings and clients are set up again.
			webHolder.webView.setFocusable(false);
			setupWebView(webHolder.webView);
			webHolder.webView.setOnTouchListener(new FocusTouchListener(this));
			webHolder.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			String url = null;
			if (appMode.equals(MyApp.AppState.night)) {// 夜间模式

				convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));

				// 拼接URL
				url = items.get(position).share_url + "/app?width=360&mode=night&appid=3&version=2";

				webHolder.webView.loadUrl(url);

			} else {

				convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));

				// 加载Html5
				url = items.get(position).share_url + "/app?width=360&mode=day&appid=3&version=2";
				
				Log.d("loadUrl", "=="+url);

				webHolder.webView.loadUrl(url);
			}

			break;
		}

		// 最新评论的分割栏
		case ROW_TOP_COMMENT: {

			CommentSplitLineHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof CommentSplitLineHolder) {
				holder = (CommentSplitLineHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_comment_split_line, null);
				holder = new CommentSplitLineHolder(this, convertView);
				convertView.setTag(holder);
			}

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {
				holder.dateView.setBackgroundColor(activity.getResources().getColor(R.color.night_split_line));
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.night_text_array));
			} else {
				holder.dateView.setBackgroundColor(activity.getResources().getColor(R.color.comment_item_split_color));
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.content_title_text));
			}

			// The banner label is fixed; no field of the item is read.
			holder.titleView.setText("最新评论");
			break;
		}

		/********************************** 引用类型内容 **********************************/
		case ROW_SUB_DISCUSS_TOP: {

			ContentHolder holder = null;
			if (convertView != null && convertView.getTag() instanceof ContentHolder) {
				holder = (ContentHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_content_webview_comment2, null);
				holder = new ContentHolder(this, convertView);
				convertView.setTag(null);
			}

			/** 夜间/日间化处理 */
			if (appMode.equals(MyApp.AppState.night)) {

				if (items.get(position).clickable == false) {// 只有不可点击(加载更多)时才设置背景
					convertView.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.moreButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchdown));
				} else {
					holder.moreButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchdown4));
				}
				holder.bodyView.setBackgroundColor(activity.getResources().getColor(R.color.night_split_line));
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.night_comment_timestamp_color));
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.night_text_array));

				holder.divider.setBackgroundColor(activity.getResources().getColor(R.color.night_base));
				holder.footerLayout.setBackgroundColor(Color.parseColor("#363636"));

			} else {

				if (items.get(position).clickable == false) {// 只有不可点击(加载更多)时才设置背景
					convertView.setBackgroundColor(activity.getResources().getColor(R.color.content_background));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					holder.moreButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchup));
				} else {
					holder.moreButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.switchup4));
				}
				holder.bodyView.setBackgroundColor(activity.getResources().getColor(R.color.comment_item_split_color));
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.comment_timestamp_color));
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.comment_item_article_text));

				holder.divider.setBackgroundColor(activity.getResources().getColor(R.color.content_background));

			}

			if (currentMemberId.equals(items.get(position).member_id)) {
				holder.imageView3.setVisibility(View.VISIBLE);
			} else {
				holder.imageView3.setVisibility(View.GONE);
			}
			holder.position = position;// 记录Item位置
			holder.authorId = Integer.parseInt(items.get(position).member_id);// 记录用户的ID

			// at_name is wrapped in a coloured font tag and followed by content, and Html.fromHtml
			// turns the joined string into styled text.
			holder.titleView.setText(Html.fromHtml("<font color='#777798'>" + items.get(position).at_name + "</font>" + items.get(position).content));
			holder.timeView.setText("0");
			holder.nameView.setText(items.get(position).member_name);
			MyApp.imageLoader.displayImage(items.get(position).member_avatar, holder.avatarView, displayOptions, null);
			// This like_count replaces the "0" set three lines above.
			holder.timeView.setText(items.get(position).like_count);
			if (items.get(position).is_vote.equals("0")) {
				holder.imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_ding));
				holder.imageView1.setVisibility(View.GONE);// 隐藏+1的小图片
			} else {
				holder.imageView2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_ding2));
				holder.imageView1.setVisibility(View.VISIBLE);// 显示+1的小图片
			}

			// 点赞的监听
			holder.voteContainer.setTag(position);
			holder.voteContainer.setOnClickListener(this);
			// 头像的监听
			holder.avatarView.setTag(holder);
			holder.avatarView.setOnClickListener(this);

			// onClick casts this tag back to ContentHolder for the reply click, so the tag must
			// stay the holder.
			holder.moreButton.setTag(holder);
			holder.moreButton.setOnClickListener(this);

			break;
		}

		default:
			break;
		}

		return convertView;

	}

	@Override
	public int getItemViewType(int position) {
		// 最新评论的分割栏
		if (items.get(position).isbanner) {
			return ROW_TOP_COMMENT;
		}

		if (items.get(position).isContentEnd) {// 标记(查看更多)的情况
			return ROW_COMMENT_COUNT;
		}

		if ((items.get(position).content) != null && (items.get(position).isSubDiscuss)) {
			return ROW_SUB_DISCUSS_TOP;
		} else if ((items.get(position).content) != null && (!items.get(position).isSubDiscuss)) {
			return ROW_COMMENT;
		} else {

			String type = items.get(position).type;

			if (type != null) {
				if (type.equals("text")) {
					return ROW_TEXT;
				} else if (type.equals("image")) {
					return ROW_IMAGE;
				} else if (type.equals("gif")) {
					return ROW_IMAGECENTERCROP;
				} else if (type.equals("video")) {
					return ROW_VIDEO;
				}
			}

			// 0 has no case in getView, so such a row is bound by none of the branches.
			return 0;// 未知类型
		}
	}

	@Override
	public int getViewTypeCount() {
		// Covers the values 0 to 8 that getItemViewType can return.
		return ROW_COUNT;
	}

	public WebView getmWebView() {
		return webView;
	}

	private String shareUrl = null;
	private String title = null;
	private String shareImageUrl = null;
	private String[] shareTexts = { "发现一个超级搞笑的段子，未成年慎入", "发现一个超级搞笑的段子，内裤都笑湿了", "好搞笑，小孩子不要看哦！" };

	/**
	 * 设置垂直方向上的等比例缩放CenterCrop
	 * 
	 * @param holder
	 * @param url
	 */
	public void loadGifCenterCrop(ProgressImageHolder holder, String url) {

		// The builder is held so it can be asked about its cache and given a progress listener
		// after the load into the image view has been started.
		com.koushikdutta.ion.builder.Builders.Any.B builder = Ion.with(activity).load(url);

		// Uses Ion's fitXY bitmap option, even though the javadoc speaks of centre crop.
		com.koushikdutta.ion.builder.Builders.Any.BF<?> builder2 = builder.withBitmap().fitXY();

		builder2.intoImageView(holder.imageView);

		// Depends on getView having tagged imageView with the bar and the bar with "url|position";
		// a holder without those tags fails here on a null or on the cast.
		RoundProgressBar mProgressBar = (RoundProgressBar) holder.imageView.getTag();// 这是进度条
		String key = (String) mProgressBar.getTag();// 格式为 URL|位置
		String taggedUrl = key.substring(0, key.lastIndexOf("|")); // 得到URL

		// 判断是否缓存
		LocallyCachedStatus cached = builder.isLocallyCached();
		// A local cache hit marks the holder loaded at once; otherwise loaded stays at the false
		// that getView set.
		if (cached == LocallyCachedStatus.CACHED) { // 缓存状态
			holder.loaded = true;
		}

		// 图片显示gif动画
		builder.progress(new DownloadProgressListener(this, url, taggedUrl, mProgressBar, holder));

	}

	/**
	 * 监听各小图标的点击事件
	 */
	@Override
	public void onClick(View v) {

		// Each case reads back the tag that getView put on the tapped view: a position, a
		// CommentHolder or a ContentHolder.
		switch (v.getId()) {
		// 分享到微信朋友圈
		case R.id.container: {
			// 防止重复点击
			long currentTime = System.currentTimeMillis();
			// Taps at 1000 ms and 2500 ms are 1500 ms apart, which is not more than 2000, so the
			// second is ignored; a tap at 3100 ms would be taken and would become the new
			// lastClickTime.
			if ((currentTime - lastClickTime) > 2 * 1000) {
				lastClickTime = currentTime;
				// cd_pf is left empty here and a platform suffix is appended in each share call
				// below.
				String url = shareUrl + "?cd_mid=" + MyApp.memberId + "&cd_ts=" + CommonUtils.getCurrentTime() + "&cd_pf=";
				// contentType comes from the header row, so the header must have been bound before
				// this tap or equals is called on null.
				if (contentType.equals("text")) {
					// Picks index 0, 1 or 2 from shareTexts at random.
					String shareTitle = shareTexts[(int) (Math.random() * 100) % 3];
					String shareText = textContent + " " + url + "pingyouquan";
					String shareLink = url + "pingyouquan";
					new WechatShare(activity).wechatMomentsShare(shareTitle, shareText, shareLink + "weixin", groupImage);
					// This break leaves the switch, so the generic title-based share below runs
					// only for content that is not text.
					break;
				}
				new WechatShare(activity).wechatMomentsShare(title, title + " " + url + "pingyouquan", url + "pingyouquan", shareImageUrl);
			}
			break;
		}

		// 返回圈子按钮的监听
		case R.id.group_frame:

			// Nothing happens until a header row has set groupId. When the page was opened from
			// the group page, finishing it goes back to that page; otherwise a new group page is
			// started with the four cached group fields.
			if (groupId != null) {
				if ("GroupDetailActivity".equals(from)) {
					activity.finish();
					activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				} else {
					// 跳转到群详情
					Intent intent = new Intent(activity, GroupDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("groupId", groupId);
					bundle.putString("groupName", groupName);
					bundle.putString("groupDescription", groupDescription);
					bundle.putString("groupImage", groupImage);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
			break;

		// 点赞图片的监听
		case R.id.tickpoint_container: // 文本内容的点赞机制
			// The request, the state change and the notice to other screens happen only while
			// clickState is "0"; any other state, "2" included, shows a toast instead.
			if (detailBean != null) {
				if (clickState != null && clickState.equals("0")) {
					ImageView tickView = (ImageView) ((FrameLayout) v).findViewById(R.id.ImageView_detailActivity_good);
					ImageView plusOneView = (ImageView) ((FrameLayout) v).findViewById(R.id.ImageView_detailActivity_goodicon);
					// The tick and the +1 animation are shown before the request is sent, so the
					// screen does not wait for the server.
					tickView.setImageResource(R.drawable.docomment_tick);
					MyApp.startAnimation(plusOneView, activity, 0.28F);
					clickState = "1";
					// Writing the state into the item makes the row show it as liked when it is
					// bound again.
					items.get((Integer) v.getTag()).clickstate = "1";
					requestContentState(contentId, "1");

					/* 通知其他Activity改变点赞状态 */
					if (from != null && from.startsWith("MainActivity") && MainActivity.instance != null) {
						MainActivity.instance.changeState(new ArticleStateListener(this));
						break;
					}
					if (from != null && from.equals("GroupDetailActivity") && GroupDetailActivity.instance != null) {
						GroupDetailActivity.instance.changeState(new QuarrelStateListener(this));
						break;
					}
					if (from != null && from.equals("collection") && MyCollectionActivity.instance != null) {
						MyCollectionActivity.instance.changeState(new ReplyStateListener(this));
					}
					break;
				}
				// Reached when the content has already been liked or has a state other than "0".
				ToastUtil.show(activity, toastMessages[toastIndex++ % 6]);
			}
			break;

		case R.id.tickpoint_container2: {// 评论中的点赞

			// position is the tag set on voteContainer in the comment row.
			int position = (Integer) v.getTag(); // 获取点击的Item
			if (items.get(position).is_vote.equals("0")) {

				ImageView CommentClickTick = (ImageView) v.findViewById(R.id.tickpoint_container5); // 这种情况是没有点赞的
				CommentClickTick.setImageResource(R.drawable.ic_ding2);

				ImageView plusOneIMG = (ImageView) v.findViewById(R.id.tickpoint_container6); // 点击+1
				plusOneIMG.setVisibility(View.VISIBLE);// 显示+1图标
				MyApp.startAnimation(plusOneIMG, activity);

				// The count text is a sibling of the tapped container, so it is looked up from the
				// parent view.
				View view2 = (View) v.getParent();
				TextView countView2 = (TextView) view2.findViewById(R.id.tickpoint_container4);// 获取评论的数值

				// The displayed count before the tap; the text must hold a decimal number or
				// parseInt throws.
				int countValue2 = Integer.parseInt(countView2.getText().toString());
				// The item's count and vote flag change at once, so a later rebind shows the new
				// count and the ding2 icon, and a second tap on this item gets a toast.
				items.get(position).like_count = (Integer.parseInt(items.get(position).like_count) + 1) + "";
				items.get(position).is_vote = "1";

				voteReply(items.get(position).id, countView2, countValue2);

			} else {
				ToastUtil.show(activity, toastMessages[toastIndex++ % 6]);
			}
			break;
		}

		// 评论的监听滴
		case R.id.tickpoint_nameView: {
			CommentHolder holder2 = (CommentHolder) v.getTag();

			if (handler != null) {// 处理点击@人名获取到焦点的问题
				// what carries the author id, arg1 the row position and obj the shown name;
				// whoever owns the handler reads them in that order.
				Message message = handler.obtainMessage(holder2.authorId, holder2.position, 0, holder2.nameView.getText().toString());
				handler.sendMessage(message);
			}
			break;
		}

		case R.id.avatar_view: {
			CommentHolder holder3 = (CommentHolder) v.getTag();

			// The avatar tag is the CommentHolder set in getView, so its authorId and position
			// belong to the row that was tapped.
			int memberId = holder3.authorId;

			Intent intent2 = new Intent(activity, OtherActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("member_id", memberId);
			bundle2.putString("username", holder3.nameView.getText().toString());
			bundle2.putString("member_avatar", items.get(holder3.position).member_avatar);
			intent2.putExtras(bundle2);
			activity.startActivity(intent2);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}

		// 引用类型评论的回复
		case R.id.textView_detailActivitySub_click: {
			ContentHolder holder4 = (ContentHolder) v.getTag();

			// Sent only when the quoted comment's item is clickable and a handler was given to the
			// constructor.
			if (items.get(holder4.position).clickable && handler != null) {
				Message message = handler.obtainMessage(holder4.authorId, holder4.position, 0, holder4.nameView.getText().toString());
				handler.sendMessage(message);
			}
			break;
		}

		// 引用类型评论的头像
		case R.id.CircleImageView_detailActivitydiscussSub_useravatar: {
			ContentHolder holder5 = (ContentHolder) v.getTag();

			Intent intent3 = new Intent(activity, OtherActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("member_id", holder5.authorId);
			bundle3.putString("username", holder5.nameView.getText().toString());
			bundle3.putString("member_avatar", items.get(holder5.position).member_avatar);
			intent3.putExtras(bundle3);
			activity.startActivity(intent3);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}

		// 引用类型评论的点赞
		case R.id.LinearLayout__detailActivitydiscussSub_goodnumberclick: {
			// Same steps as the plain comment like above, using the quoted row's view ids.
			int position = (Integer) v.getTag();
			if (items.get(position).is_vote.equals("0")) {

				ImageView tickView = (ImageView) v.findViewById(R.id.imageView_detailActivitydiscussSub_good_background);
				tickView.setImageResource(R.drawable.ic_ding2);

				ImageView plusOneIMG = (ImageView) v.findViewById(R.id.imageView_detailActivitydiscussSub_good);
				plusOneIMG.setVisibility(View.VISIBLE);// 显示+1图标
				MyApp.startAnimation(plusOneIMG, activity);

				View parentView = (View) v.getParent();
				TextView countView = (TextView) parentView.findViewById(R.id.TextView_detailActivitydiscussSub_goodnumber);// 获取评论的数值

				int countValue = Integer.parseInt(countView.getText().toString());
				items.get(position).like_count = (Integer.parseInt(items.get(position).like_count) + 1) + "";
				items.get(position).is_vote = "1";

				voteReply(items.get(position).id, countView, countValue);

			} else {
				ToastUtil.show(activity, toastMessages[toastIndex++ % 6]);
			}
			break;
		}

		default:
			break;
		}

	}

	// Only the setter is here; rows on screen keep their colours until getView binds them again.
	public void setAppMode(MyApp.AppState appMode) {
		this.appMode = appMode;
	}

	// Replaces the list reference held by the adapter.
	public void setListImage(ArrayList<CharSequence> listImages) {
		this.listImages = listImages;
	}

}
