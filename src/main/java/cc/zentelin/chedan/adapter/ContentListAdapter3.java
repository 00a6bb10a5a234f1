/*
 * Binds Content_Lastest posts to list rows, choosing a layout from each post's type: image,
 * article and video posts get an inflated layout with a cached holder, and text and other types
 * get an empty View. Inflated rows show the title, vote1, the reply count and up to four reply
 * avatars; image and article rows add a group name from the group map. Still images load through
 * Universal Image Loader, gif first frames through the BitmapUtils set up in the constructor, and
 * animated gifs through Ion with ProgressListener. Rows carry their position as a tag, which
 * onClick reads to open DetailActivity or to start a held-back gif.
 */
package cc.zentelin.chedan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.ui.NetworkChecker;
import cc.zentelin.chedan.util.BitmapUtilsProvider;

import com.koushikdutta.ion.Ion;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ContentListAdapter3 extends BaseAdapter implements View.OnClickListener {

	public static final String[] messages = {
		"不要戳人家拉，真的好痛o(╯□╰)o",
		"我只想做一个安静的美少年",
		"别闹拉，我想静静，别问静静是谁",
		"我今天没吃药感觉自己萌萌哒",
		"别点拉，去评论一个吧",
		"世界那么大，分享一个到朋友圈吧"
	};
	Context context;
	private List<Content_Lastest> contents;
	/**
	 * Group lookup keyed by group id; findGroup also tries the post's group field. It may be null,
	 * and then every group name is blank.
	 */
	private Map<String, GroupItem_Lastest> groupMap;
	/**
	 * Pixel width that every row size below is derived from, copied once from MyApp.displayScale.
	 */
	private int screenWidth;
	private MyApp.AppState appMode = MyApp.AppState.day;
	/**
	 * Shared Universal Image Loader instance, used for avatars, still images and thumbnails.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holders of the last row bound of each type. getView reassigns them on every call, so they
	 * describe the current row only during that call.
	 */
	private ExpandedHolder imageHolder = null;
	private ArticleHolder articleHolder = null;
	private CompactHolder videoHolder = null;
	long lastClickTime = 0;
	long previousClickTime = 0;
	long lastLoadTime = 0;
	long previousLoadTime = 0;

	/**
	 * Used only for the still first frame of gif posts.
	 */
	private BitmapUtils bitmapUtils;

	public ContentListAdapter3(Context context, List<Content_Lastest> contents,
			Map<String, GroupItem_Lastest> map) {
		this.context = context;
		this.contents = contents;
		this.groupMap = map;
		screenWidth = MyApp.displayScale;
		this.bitmapUtils = BitmapUtilsProvider.getBitmapUtils(context
				.getApplicationContext());

		// Three loader threads, no memory cache but a disk cache, and the default_pctures drawable
		// while loading and on failure. RGB_565 decoding takes 2 bytes per pixel instead of 4 and
		// drops alpha.
		this.bitmapUtils.configThreadPoolSize(3);
		this.bitmapUtils.configMemoryCacheEnabled(false);
		this.bitmapUtils.configDiskCacheEnabled(true);
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.default_pctures);
		this.bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.default_pctures);
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made by its owner show up after
		// notifyDataSetChanged.
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so when the list changes an id follows the slot, not the post.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type for each value 0 to 4 returned by getItemViewType. ListView keeps a recycle
		// pool per type, so a recycled row is only handed back for a post of the same type.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {

		// Maps type strings to view types: text 1, image 2, article 3, video 4, and null or any
		// other string 0. Only 2, 3 and 4 have layouts in getView.
		if (contents.get(position).type != null) {
			if (contents.get(position).type.equals("text")) {
				return 1;
			} else if (contents.get(position).type.equals("image")) {
				return 2;
			} else if (contents.get(position).type.equals("article")) {
				return 3;
			} else if (contents.get(position).type.equals("video")) {
				return 4;
			} else {
				return 0;
			}
		} else {
			return 0;	
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View content, ViewGroup parent) {
		
		int type = getItemViewType(position);
		switch (type) {
		case 2:
			// A recycled view is reused only when its tag is the matching holder. Anything else,
			// such as the empty View from the default branch, is replaced by a newly inflated
			// layout that stores its holder as its tag.
			if (content != null && content.getTag() instanceof ExpandedHolder) {
				imageHolder = (ExpandedHolder) content.getTag();
			} else {
				content = LayoutInflater.from(context).inflate(
						R.layout.item_content_image, null);
				imageHolder = new ExpandedHolder(this, content);
				content.setTag(imageHolder);
				
			}
			// Only the first four reply avatars are shown; all four are hidden first, so a recycled
			// row keeps none of the previous post's.
			imageHolder.hideAvatars();
			for (int i = 0; i < contents.get(position).reply_members.size(); i++) {
				switch (i) {
				case 0:
					imageHolder.avatar1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(0),
							imageHolder.avatar1, MyApp.displayImageOptions, null);

					break;
				case 1:
					imageHolder.avatar2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(1),
							imageHolder.avatar2, MyApp.displayImageOptions, null);
					break;
				case 2:
					imageHolder.avatar3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(2),
							imageHolder.avatar3, MyApp.displayImageOptions, null);
					break;
				case 3:
					imageHolder.avatar4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(3),
							imageHolder.avatar4, MyApp.displayImageOptions, null);
					break;
				default:
					break;
				}
			}
			// Only the title color follows the mode here. It is set on every bind because a
			// recycled row may have been drawn in the other mode.
			if (appMode.equals(MyApp.AppState.night)) {
				imageHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.night_black));
			} else {
				imageHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.day_deep_gray));
			}
			imageHolder.titleView.setText(contents.get(position).title);
			// With no map or no matching group, the group name is left blank.
			if (groupMap == null || groupMap.get(contents.get(position).group_id) ==null) {
				imageHolder.contentView.setText("");
			}else {
				imageHolder.contentView.setText(groupMap.get(contents.get(position).group_id).name);
			}
			

			int imageWidth = 0;
			// Sizes arrive as strings; a value that is not a whole number makes Integer.parseInt
			// throw NumberFormatException.
			if (contents.get(position).content.width != null) {
				// Missing sizes stay 0; with no width the image keeps its own height (see below).
				imageWidth = Integer.parseInt(contents.get(position).content.width);
			}

			int imageHeight = 0;
			if (contents.get(position).content.height != null) {
				imageHeight = Integer.parseInt(contents.get(position).content.height);
			}

			// Height scaled to the screen width: a 400 by 600 image on an 800 wide screen gives
			// 600 / (400 / 800) = 600 / 0.5 = 1200.
			int realHeight = imageWidth == 0 ? 0 : (int) ((double) imageHeight / ((float) imageWidth / screenWidth));

			// Reset so a recycled row starts with an empty bar and a non-tappable image. Only the
			// held-back gif case below makes the image tappable again.
			imageHolder.bigProgressBar.setProgress(0);
			imageHolder.image.setClickable(false);

			// The image fills 11/12 of the width and 17/18 of the scaled height; with 810 that is
			// 765. An image of unknown width wraps its own height.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					screenWidth * 11 / 12, imageWidth == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : realHeight * 17 / 18);
			// Margins are 1/24 of the width at the sides and 1/36 at the top and bottom. With 800
			// that is 33 and 22 around a 733 wide image.
			layoutParams.setMargins(screenWidth / 24, screenWidth / 36,
					screenWidth / 24, screenWidth / 36);
			imageHolder.image.setLayoutParams(layoutParams);
			// picture gets the same size and margins as image, so the animated gif lies over its
			// first frame.
			imageHolder.picture.setLayoutParams(layoutParams);
			
			imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			imageHolder.timeView.setText(contents.get(position).vote1);
			imageHolder.nameView.setText(contents.get(position).reply_count
					+ " 位蛋友评论");

			imageHolder.bigProgressBar.setVisibility(View.GONE);
			// The gif path is chosen by content.type here, while onClick chooses the share image
			// by whether the url contains .gif.
			if (contents.get(position).content.type.equals("gif")) {
				
				imageHolder.contentFrame.setVisibility(View.GONE);
				
				LinearLayout.LayoutParams imageFrameParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				imageHolder.imageFrame.setLayoutParams(imageFrameParams);

				// The still first frame goes into image; the animated gif, once it loads, goes
				// into picture.
				bitmapUtils.display(imageHolder.image,
						contents.get(position).content.first_frame,
						new ImageLoadCallback(this, imageHolder));

				imageHolder.picture.setVisibility(View.GONE);

				imageHolder.bigProgressBar.setVisibility(View.VISIBLE);
				// picture's tag is the bar and the bar's tag is the gif url; ProgressListener
				// follows this chain. It moves the bar only while the url still matches, so
				// progress from an old download is ignored once the row is rebound to another gif.
				imageHolder.bigProgressBar.setTag(contents.get(position).content.data);
				imageHolder.picture.setTag(imageHolder.bigProgressBar);
				
				boolean isWifi = new NetworkChecker(context).checkNetworkInfo();
				// Position read back by onClick when the held-back gif is tapped.
				imageHolder.image.setTag(position);
				
				// Autoplay the gif only if it was already opened or the network allows it
				if (!contents.get(position).isClicked && !isWifi) {
					// The tap reaches onClick with this row's position as the tag.
					imageHolder.image.setClickable(true);
					imageHolder.image.setOnClickListener(this);
				}else {
					imageHolder.picture.setVisibility(View.VISIBLE);
					loadGifCenterCrop(imageHolder.picture, contents.get(position).content.data);
					imageHolder.image.setClickable(false);
				}

				
			} else {
				// Tall images get a frame capped at 3/4 of the width, and contentFrame is shown.
				// With 800 the cut is 880, so a 1200 high image sits in a 600 high frame. A 700
				// high one, or one of unknown width (realHeight 0), keeps a wrapping frame.
				if (realHeight > screenWidth * 1.1) {

					int toolbarHeight = screenWidth * 3 / 4;
					imageHolder.contentFrame.setVisibility(View.VISIBLE);
					
					
					LinearLayout.LayoutParams imageFrameParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
					imageHolder.imageFrame
							.setLayoutParams(imageFrameParams);

				} else {
					imageHolder.contentFrame.setVisibility(View.GONE);

					LinearLayout.LayoutParams imageFrameParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					imageHolder.imageFrame
							.setLayoutParams(imageFrameParams);
				}
				// picture is used only for animated gifs, so it is hidden for still images in case
				// the row last showed one.
				imageHolder.picture.setVisibility(View.GONE);
				imageLoader.displayImage(contents.get(position).content.data, imageHolder.image,
						MyApp.displayImageOptions, new ExpandedImageListener(this));
			}
			// The reply area also carries the position and opens the post through onClick.
			imageHolder.replyLayout.setTag(position);
			imageHolder.replyLayout.setOnClickListener(this);

			break;
		case 3:
			if (content != null && content.getTag() instanceof ArticleHolder) {
				articleHolder = (ArticleHolder) content.getTag();
			} else {
				content = LayoutInflater.from(context).inflate(
						R.layout.item_content_article, null);
				articleHolder = new ArticleHolder(this, content);
				content.setTag(articleHolder);
			}
			articleHolder.hideAvatars();
			for (int i = 0; i < contents.get(position).reply_members.size(); i++) {
				switch (i) {
				case 0:
					articleHolder.avatar1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(0),
							articleHolder.avatar1, MyApp.displayImageOptions, null);
					break;
				case 1:
					articleHolder.avatar2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(1),
							articleHolder.avatar2, MyApp.displayImageOptions, null);
					break;
				case 2:
					articleHolder.avatar3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(2),
							articleHolder.avatar3, MyApp.displayImageOptions, null);
					break;
				case 3:
					articleHolder.avatar4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(3),
							articleHolder.avatar4, MyApp.displayImageOptions, null);
					break;
				default:
					break;
				}
			}
			articleHolder.titleView.setText(contents.get(position).title);
			
			// Falls back to the group field as the key when group_id is not in the map; with no map
			// or neither key in it, the group name is left blank.
			GroupItem_Lastest articleGroup = findGroup(contents.get(position));
			articleHolder.nameView.setText(articleGroup == null ? "" : articleGroup.name);
			
			// Night mode also recolors the group name in this layout.
			if (appMode.equals(MyApp.AppState.night)) {
				articleHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.night_black));
				articleHolder.nameView.setTextColor(context.getResources()
						.getColor(R.color.gray));
			} else {
				articleHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.day_deep_gray));
				articleHolder.nameView.setTextColor(context.getResources()
						.getColor(R.color.day_gray));
			}
			articleHolder.timeView.setText(contents.get(position).vote1);
			articleHolder.likeView.setText(contents.get(position).reply_count
					+ " 位蛋友评论");
			// The thumbnail is the post's image url, which onClick also passes on as the share
			// image for articles.
			imageLoader.displayImage(contents.get(position).image, articleHolder.picture,
					MyApp.displayImageOptions, null);
			articleHolder.replyLayout.setTag(position);
			articleHolder.replyLayout.setOnClickListener(this);

			break;
		case 4:
			if (content != null && content.getTag() instanceof CompactHolder) {
				videoHolder = (CompactHolder) content.getTag();
			} else {
				content = LayoutInflater.from(context).inflate(
						R.layout.item_content_video, null);
				videoHolder = new CompactHolder(this, content);
				content.setTag(videoHolder);
			}
			videoHolder.hideAvatars();
			for (int i = 0; i < contents.get(position).reply_members.size(); i++) {
				switch (i) {
				case 0:
					videoHolder.avatar1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(0),
							videoHolder.avatar1, MyApp.displayImageOptions, null);
					break;
				case 1:
					videoHolder.avatar2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(1),
							videoHolder.avatar2, MyApp.displayImageOptions, null);
					break;
				case 2:
					videoHolder.avatar3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(2),
							videoHolder.avatar3, MyApp.displayImageOptions, null);
					break;
				case 3:
					videoHolder.avatar4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(contents.get(position).reply_members.get(3),
							videoHolder.avatar4, MyApp.displayImageOptions, null);
					break;
				default:
					break;
				}
			}

			if (appMode.equals(MyApp.AppState.night)) {
				videoHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.night_black));
			} else {
				videoHolder.titleView.setTextColor(context.getResources()
						.getColor(R.color.day_deep_gray));
			}
			videoHolder.titleView.setText(contents.get(position).title);
			videoHolder.timeView.setText(contents.get(position).vote1);

			videoHolder.nameView.setText(contents.get(position).reply_count + "位蛋友评论");
			
			// 16:9 preview scaled to the screen width
			int realHeight1 = (int) ((double) 9 / ((float) 16 / screenWidth));
			
			// With 800: 9 / (16 / 800) = 450. The preview is drawn 425 high (450 * 17 / 18) and
			// 733 wide, with the same margins as image rows.
			FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
					screenWidth * 11 / 12, realHeight1 * 17 / 18);
			layoutParams1.setMargins(screenWidth / 24, screenWidth / 36,
					screenWidth / 24, screenWidth / 36);
			videoHolder.image.setLayoutParams(layoutParams1);
			videoHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.displayImage(contents.get(position).image, videoHolder.image,
					MyApp.displayImageOptions, new ExpandedImageListener(this));
			videoHolder.replyLayout.setTag(position);
			videoHolder.replyLayout.setOnClickListener(this);
			break;
		default:
			// Text and unknown types have no layout here: they get an empty row, never a recycled
			// row of another type (which carries its holder as tag).
			if (content == null || content.getTag() != null) {
				content = new View(context);
			}
			break;

		}
		return content;
	}

	public void setAppMode(MyApp.AppState m) {
		// Only stored; rows take the new colors when they are next bound.
		appMode = m;
	}

	/**
	 * The post's group, looked up by group_id and then by the group field; null with no map or
	 * neither key in it.
	 */
	private GroupItem_Lastest findGroup(Content_Lastest content) {
		if (groupMap == null) {
			return null;
		}
		GroupItem_Lastest group = groupMap.get(content.group_id);
		return group != null ? group : groupMap.get(content.group);
	}

	/**
	 * Loads the url with Ion as a bitmap stretched to the view's bounds (fitXY). It attaches a
	 * ProgressListener for the same url, so that listener's tag check matches the bar set up in
	 * getView.
	 */
	public void loadGifCenterCrop(ImageView view, String gifAddr) {
		com.koushikdutta.ion.builder.Builders.Any.B loadBuilder = Ion.with(context)
				.load(gifAddr);
		com.koushikdutta.ion.builder.Builders.Any.BF<?> builder = loadBuilder.withBitmap().fitXY();
		builder.intoImageView(view);
		loadBuilder.progress(new ProgressListener(this, view, gifAddr));
	}

	@Override
	public void onClick(View v) {

		// Every view given this listener has an Integer position as its tag: the gif image and the
		// three replyLayout views.
		int position = (Integer) v.getTag();

		// The three row ids share one branch; the post's type decides the share image below.
		switch (v.getId()) {
		case R.id.item_image:
		case R.id.item_article:
		case R.id.item_video:
			Intent intent2 = new Intent(context, DetailActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("content_id",
					((Content_Lastest) getItem(position)).id);
			bundle2.putString("from", "MainActivityHot");
			// Same group lookup as in getView; with no group found, none is passed.
			GroupItem_Lastest group = findGroup((Content_Lastest) getItem(position));
			if (group != null) {
				bundle2.putString("group", group.name);
			}
			// Share image: an article passes its image. An image post passes its first frame if
			// the data url contains .gif, and the data url itself otherwise. A video post passes
			// none.
			if (((Content_Lastest) getItem(position)).type.equals("article")) {
				bundle2.putString("shareImageUrl",
						((Content_Lastest) getItem(position)).image);
			} else if (((Content_Lastest) getItem(position)).type
					.equals("image")) {
				if (((Content_Lastest) getItem(position)).content.data
						.contains(".gif")) {
					bundle2.putString("shareImageUrl",
							((Content_Lastest) getItem(position)).content.first_frame);
				} else {
					bundle2.putString("shareImageUrl",
							((Content_Lastest) getItem(position)).content.data);
				}
			}
			bundle2.putBoolean("needJumpToReply", true);
			bundle2.putString("title", ((Content_Lastest) getItem(position)).title);

			intent2.putExtras(bundle2);
			context.startActivity(intent2);
			((Activity) context).overridePendingTransition(
					R.anim.slide_from_right, R.anim.slide_to_left);
			break;
		case R.id.gif_condition:
			// picture is looked up as a sibling in the tapped view's parent. It is the view that
			// getView tagged with the progress bar.
			ImageView img = ((ImageView) ((View) v.getParent())
					.findViewById(R.id.picture));
			img.setVisibility(View.VISIBLE);
			loadGifCenterCrop(img, contents.get(position).content.data);
			// Recorded on the post, so the next bind of this row plays the gif right away instead
			// of waiting for a tap.
			contents.get(position).isClicked = true;
			// Stops a second tap from starting another load.
			v.setClickable(false);
			break;
		default:
			break;
		}
	}
}
