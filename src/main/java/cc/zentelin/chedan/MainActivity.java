/*
 * Runs the app's main screen: six swipeable feed pages under a tab strip, with a reply box, a
 * back-to-top button and the user's avatar. onCreate injects the views and sizes the tabs. It then
 * inflates the pages and builds one controller per feed, all sharing a single Handler, and fills
 * those controllers' lists from JSON cached in the "data" preferences before starting their
 * network loads. The send button carries the id of the item being replied to in its tag; onClick
 * posts the reply and bumps that item's local reply count. onResume re-themes every list, divider,
 * selector and tab for the current day or night state, and loads the avatar. The back key needs
 * two presses within two seconds to exit the process.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.Data_Lastest;
import cc.zentelin.chedan.Bean.Data_Slide;
import cc.zentelin.chedan.Bean.GroupBean;
import cc.zentelin.chedan.Bean.Group_Group;
import cc.zentelin.chedan.View.CircleImageView;
import cc.zentelin.chedan.View.ResizeLayout;
import cc.zentelin.chedan.adapter.GroupListAdapter;
import cc.zentelin.chedan.adapter.ViewPagerAdapter;
import cc.zentelin.chedan.choiceness.ChoicenessController;
import cc.zentelin.chedan.choiceness.HotController;
import cc.zentelin.chedan.choiceness.PictureController;
import cc.zentelin.chedan.choiceness.TextFeed;
import cc.zentelin.chedan.choiceness.VideoFeed;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.GradeTip;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.ui.UpdateChecker;
import cc.zentelin.chedan.util.GroupMemberUrl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on three views, all registered in onCreate: the back-to-top text, the avatar
 * and the send button. Its public static instance field is non-null only between onCreate and
 * onDestroy.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Built in onCreate as a MainMessageHandler and passed to every feed controller and to the tip
	 * helper, so it is null before onCreate runs.
	 */
	private Handler handler;
	/**
	 * Holds the six inflated page views in ViewPager order. Index 5 must be the SwipeRefreshLayout
	 * that initGroupList casts, and the controllers' init methods receive the whole list.
	 */
	private List<View> pages = new ArrayList<View>();
	int pageIndex = 1;
	private ListView groupListView;
	/**
	 * Backing list for the group adapter. It is always refilled in place with clear and addAll, so
	 * the adapter keeps reading the same list object.
	 */
	List<Group_Group> groups = new ArrayList<Group_Group>();
	private boolean hasMsg = false;
	SharedPreferences prefs;
	SharedPreferences.Editor editor = null;
	/**
	 * Index of the tab that onResume paints red. It starts at 1 to match the ViewPager's initial
	 * item and the tab that initTabs leaves unclickable.
	 */
	int currentTab = 1;
	boolean hotNeedsReload = false;
	boolean choicenessNeedsReload = false;
	boolean pictureNeedsReload = false;
	boolean textNeedsReload = false;
	boolean videoNeedsReload = false;
	private int densityDpi;
	/**
	 * Set in onCreate and reset to null in onDestroy, so code reaching the activity through this
	 * field must check it for null.
	 */
	public static MainActivity instance;
	/**
	 * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
	 * always counts as more than 2000 ms after it and shows the prompt.
	 */
	private long lastBackPressTime = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Base address for posting replies; sendReply passes it to the request together with the form
	 * parameters.
	 */
	private static final String REPLY_URL = MyApp.serverUrl
			+ "content/reply?";

	/**
	 * Hands the shared handler to the given listener. It must be called after onCreate, since the
	 * handler is null until then.
	 */
	public void changeState(MainStateListener stateChange) {
		stateChange.onStateChange(handler);

	}

	/**
	 * Returns the flag set through setHasMsg. Nothing in this class reads it itself.
	 */
	public boolean isHasMsg() {
		return hasMsg;
	}

	private boolean hasShownTip = false;
	boolean restarted = false;

    /**
     * Built during field initialisation with this activity, before onCreate has run or any view
     * has been injected.
     */
    MainReplyPanelHandler replyPanelHandler = new MainReplyPanelHandler(this);

	/**
	 * The reply input bar. onResume hides it each time the activity resumes, and a click on send
	 * hides it again.
	 */
	@ViewInject(R.id.header)
	public LinearLayout replyPanel;
	@ViewInject(R.id.reply_input)
	EditText replyEditText;
	/**
	 * Its tag holds the content id of the item being replied to. onClick reads that tag and always
	 * resets it to "" after a send.
	 */
	@ViewInject(R.id.send)
	Button sendButton;
	@ViewInject(R.id.horizontalScrollView)
	HorizontalScrollView tabScrollView;
	@ViewInject(R.id.messageTipTextView)
	private TextView msgTextView;
	@ViewInject(R.id.separator)
	private TextView separatorView;
	/**
	 * The back-to-top button. The feed controllers receive it in their constructors, and onClick
	 * hides it after scrolling.
	 */
	@ViewInject(R.id.scrollTop)
	TextView scrollTopView;
	@ViewInject(R.id.vPager)
	ViewPager viewPager;
	@ViewInject(R.id.imageView1)
	ImageView iconImage;
	/**
	 * The root layout that reports size changes. onCreate forwards them through
	 * ResizeMessageSender.
	 */
	@ViewInject(R.id.spinLayout)
	private ResizeLayout resizeLayout;
	/**
	 * Its foreground drawable's alpha is set to 0 in onCreate and on every window focus change, so
	 * the overlay is never tinted.
	 */
	@ViewInject(R.id.overlay)
	private FrameLayout overlayLayout;
	@ViewInject(R.id.avatar)
	CircleImageView avatarImage;
	@ViewInject(R.id.tabContainer)
	LinearLayout tabContainer;
	GroupListAdapter groupAdapter;
	PictureController pictureFragment;
	ChoicenessController choicenessFragment;
	HotController hotFragment;
	TextFeed textFragment;
	VideoFeed videoFragment;
	private GradeTip exitDialog;
	InputMethodManager inputMethodManager;
	LoginShareTip menuHelper;
	/**
	 * Width given to every tab, a quarter of the screen width. onCreate computes it before
	 * initTabs reads it.
	 */
	int itemWidth;

	/**
	 * Inflates six page layouts into the pages list and shows item 1 first. ViewPager indices map
	 * to feeds as onClick's back-to-top switch expects: 0 hot, 1 choiceness, 2 picture, 3 text, 4
	 * video, 5 groups. Page changes go to MainPageChangeListener.
	 */
	@SuppressLint("InflateParams")
	private void initPages() {
		pages.add(LayoutInflater.from(this).inflate(R.layout.page1, null));
		pages.add(LayoutInflater.from(this).inflate(R.layout.page0, null));
		pages.add(LayoutInflater.from(this).inflate(R.layout.page2, null));
		pages.add(LayoutInflater.from(this).inflate(R.layout.page3, null));
		pages.add(LayoutInflater.from(this).inflate(R.layout.page4, null));
		pages.add(LayoutInflater.from(this).inflate(R.layout.page5, null));
		ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	/**
	 * Jumps the list straight to the given row with no scroll animation; back-to-top always passes
	 * 0.
	 */
	private void scrollToPosition(ListView listView, int position) {
		listView.setSelection(position);
	}

	/**
	 * Builds the reply form with the member id, the content id, reply_to "0" and the edited text.
	 * It hands the form with REPLY_URL to ErrorReportRequest, passing the same map as both
	 * parameter arguments, with CommentResultListener as the callback.
	 */
	private void sendReply(String con,String contentid) {
		// replace every '+' with the [add] marker
		while(con.contains("+")){
			int position=con.indexOf("+");
			String former=con.substring(0,position);
			String latter=con.substring(position+1,con.length());
			con=former+"[add]"+latter;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("content_id", contentid);
		params.put("reply_to", "0");
		params.put("reply_content", con);
		ErrorReportRequest gsonRequest = new ErrorReportRequest(
				REPLY_URL, params, params,
				new CommentResultListener(MainActivity.this));
	}

	/**
	 * The URL comes from GroupMemberUrl for the current member id. The POST response goes to
	 * GroupListResponseListener and failures go to GroupErrorListener. The showPrc argument is not
	 * read here.
	 */
	final void fetchRemoteData(boolean showPrc) {
		// Every call adds the single member request to the app's Volley queue.
		String url = GroupMemberUrl.getUrl(MyApp.memberId);
		RequestQueue queue = MyApp.getRequestQueue(this);

		final MemberStringRequest stringRequest = new MemberStringRequest(this,
				Method.POST, url, new GroupListResponseListener(this),
				new GroupErrorListener(this));
		queue.add(stringRequest);
	}

	/**
	 * Copies the LayoutParams of child 4, sets their width to itemWidth and gives that one params
	 * object to every tab. So the strip needs at least five TextView children, and itemWidth must
	 * be set first. Each tab's tag is its index, which TabClickListener can read.
	 */
	private void initTabs() {
		TextView tempTab = (TextView) tabContainer.getChildAt(4);
		ViewGroup.LayoutParams lp = tempTab.getLayoutParams();
		lp.width = itemWidth;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabContainer.getChildAt(i);
			tab.setLayoutParams(lp);
			tab.setClickable(true);
			tab.setTextColor(Color.rgb(180, 180, 180));
			tab.setTag(i);
			tab.setOnClickListener(new TabClickListener(this));

		}
		// Tab 1 matches the page shown at start (ViewPager item 1), so it starts out unclickable.
		tabContainer.getChildAt(1).setClickable(false);
	}

    /**
     * Returns the installed package's versionCode, or 0 if the lookup throws. loadCachedData
     * treats 0 as a version mismatch.
     */
    private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

    /**
     * Restores the UI from JSON cached in the "data" preferences, keyed by feed name. When the
     * stored VersionCode differs from the installed one, or the installed one is 0, the banner
     * uses the built-in JSON, the feed caches are skipped and the current version is saved
     * instead. Every cached text must be non-empty and start with '{' and end with '}' before it
     * is parsed. A parse failure builds an error-report request whose description is the raw text.
     */
    private void loadCachedData() {
		prefs = getSharedPreferences("data", 0);
		String cache1 = null;
		int currentVer = getVersionCode();
		int savedVer = prefs.getInt("VersionCode", 0);
		// A fresh install or an upgrade falls into this branch. Otherwise the cached banner JSON
		// is used, with "" when nothing is stored.
		if (currentVer == 0 || savedVer != currentVer)
			cache1 = "{\"slide\":[{\"id\":\"24288\",\"image\":\"http://s.site.example/image/9/6/6/96662d7f395066f79fd9ccddaf8786a5.jpg\",\"is_favorite\":\"0\",\"is_poll\":\"0\",\"reply\":\"allow\",\"share_url\":\"http://site.example/share/24288/5\",\"title\":\"Ins上最高颜值的同性恋人，口水呀留住你的口水\",\"type\":\"article\"},{\"id\":\"25714\",\"image\":\"http://s.site.example/image/a/d/b/adbab32cea66a884d552cc7b2d3429aa.jpg\",\"is_favorite\":\"0\",\"is_poll\":\"0\",\"reply\":\"allow\",\"share_url\":\"http://site.example/share/25714/4\",\"title\":\"滚床单的礼仪，单身狗必看了哈\",\"type\":\"article\"},{\"id\":\"25663\",\"image\":\"http://s.site.example/image/0/2/d/02d781bbc92468374bf39d728eea4933.jpg\",\"is_favorite\":\"0\",\"is_poll\":\"0\",\"reply\":\"allow\",\"share_url\":\"http://site.example/share/25663/4\",\"title\":\"跟蛋蛋君一起写故事：海里人有特别的遛狗技巧\",\"type\":\"article\"},{\"id\":\"25357\",\"image\":\"http://s.site.example/image/c/5/a/c5a0fa46e1618cba4c166d0de7482421.jpg\",\"is_favorite\":\"0\",\"is_poll\":\"0\",\"reply\":\"allow\",\"share_url\":\"http://site.example/share/25357/1\",\"title\":\"午后推理，这个诡异的故事背后的真相是...\",\"type\":\"article\"},{\"id\":\"25286\",\"image\":\"http://s.site.example/image/4/0/e/40e8a4f2952817cfeeb34758a81e1262.jpg\",\"is_favorite\":\"0\",\"is_poll\":\"0\",\"reply\":\"allow\",\"share_url\":\"http://site.example/share/25286/16\",\"title\":\"唉，是时候告诉00后们真相了\",\"type\":\"article\"}]}";
		else
			cache1 = prefs.getString("BannerData", "");
		if (cache1 != null && cache1.length() > 0 && cache1.startsWith("{")
				&& cache1.endsWith("}")) {
			Data_Slide data = null;
			try {
				data = JSON.parseObject(cache1, Data_Slide.class);
			} catch (Exception e) {
				Map<String, String> paramsException = new HashMap<String, String>();
				paramsException.put("title", "幻灯缓存json解析错误");
				paramsException.put("description", cache1);
				ErrorReportRequest gsonRequest = new ErrorReportRequest(
						MyApp.serverUrl + "app/errorReport?",
						paramsException, paramsException, new SlideCacheReportCallback(
								MainActivity.this));
			}
			// The nested repeat of this null check further down is always true once this point is
			// reached.
			if (data != null && data.slide != null) {

				int slideNumber = data.slide.size();
				// With exactly one slide, swiping on the banner pager is turned off. Zero or
				// several slides leave it on.
				if (slideNumber == 1) {
					choicenessFragment.getmViewPager_headView().setScrollEnabled(false);
				} else
					choicenessFragment.getmViewPager_headView().setScrollEnabled(true);
				List<ImageView> mBannerData = new ArrayList<ImageView>();
				if (data != null && data.slide != null) {
					for (int i = 0; i < slideNumber; i++) {
						// Slides that are null or have a null or empty image get no ImageView, so
						// they are left out of the banner pages.
						if (data.slide.get(i) != null
								&& data.slide.get(i).image != null
								&& data.slide.get(i).image.length() > 0) {
							ImageView slideImage = (ImageView) LayoutInflater
									.from(this)
									.inflate(R.layout.slide_item, null);
							// Each banner image carries its open parameters in a Bundle stored as
							// the view's tag. The keys depend on type ("article", "poll",
							// "webpage"); any other type gets only "type". A null type would throw
							// at the equals call.
							Bundle fragmentBundle = new Bundle();
							String type = data.slide.get(i).type;
							fragmentBundle.putString("type", type);
							if (type.equals("article")) {
								fragmentBundle.putString("ImageUrl",
										data.slide.get(i).image);
								fragmentBundle.putString("content_id",
										data.slide.get(i).id);
								fragmentBundle.getBoolean("needJumpToReply", false);
								fragmentBundle.putString("from", "");
								fragmentBundle.getString("");
								fragmentBundle.putString("shareImageUrl",
										data.slide.get(i).share_url);
							} else if (type.equals("poll")) {
								fragmentBundle.putString("ImageUrl",
										data.slide.get(i).image);
								fragmentBundle.putString("title",
										data.slide.get(i).title);
								fragmentBundle.putString("id",
										data.slide.get(i).id);
								fragmentBundle.putString("shareUrl",
										data.slide.get(i).share_url);
								// Both poll and webpage slides take item_id from the slide's
								// is_poll field.
								fragmentBundle.putString("item_id",
										data.slide.get(i).is_poll);

								fragmentBundle.putString("type",
										data.slide.get(i).type);
								// Poll slides always allow replies, while webpage slides allow
								// them only when reply equals "allow". In both cases isCollected
								// is true only when is_favorite is "1".
								fragmentBundle.putBoolean("reply", true);
								fragmentBundle
										.putBoolean(
												"isCollected",
												data.slide.get(i).is_favorite
														.equals("1"));
							} else if (type.equals("webpage")) {
								fragmentBundle.putBoolean("reply",
										data.slide.get(i).reply
												.equals("allow"));
								fragmentBundle.putString("ImageUrl",
										data.slide.get(i).image);
								fragmentBundle.putString("title",
										data.slide.get(i).title);
								fragmentBundle.putString("id",
										data.slide.get(i).id);
								fragmentBundle.putString("shareUrl",
										data.slide.get(i).share_url);
								fragmentBundle.putString("item_id",
										data.slide.get(i).is_poll);
								fragmentBundle.putString("type",
										data.slide.get(i).type);
								fragmentBundle
										.putBoolean(
												"isCollected",
												data.slide.get(i).is_favorite
														.equals("1"));
							}

							slideImage.setTag(fragmentBundle);
							mBannerData.add(slideImage);
						}
					}
					// The dots are 6 dp squares converted to pixels. At a display density of 2.0
					// that gives 12 px, while the 5 px side margins stay raw pixels.
					android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
											.getDisplayMetrics()),
							(int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
											.getDisplayMetrics()));
					mParams.setMargins(5, 0, 5, 0);
					// Clears the dot row before adding one dot per slide entry, so repeated calls
					// do not stack dots.
					choicenessFragment.getmLinearLayout_index().removeAllViews();
					for (int i = 0; i < slideNumber; i++) {
						ImageView mImageView_index = new ImageView(this);
						mImageView_index.setLayoutParams(mParams);
						mImageView_index.setImageDrawable(getResources()
								.getDrawable(R.drawable.grade_point_normal));
						choicenessFragment.getmLinearLayout_index().addView(
								mImageView_index);
					}

					// With no slides there is no dot to mark.
					if (slideNumber != 0)
						((ImageView) choicenessFragment.getmLinearLayout_index()
								.getChildAt(0)).setImageDrawable(getResources()
								.getDrawable(R.drawable.grade_point_selected));
					// Replaces the contents of the controller's own list instead of swapping the
					// list, so headViewAdapter keeps its reference.
					choicenessFragment.getmBannerData().clear();
					choicenessFragment.getmBannerData().addAll(mBannerData);
					choicenessFragment.getheadViewAdapter().notifyDataSetChanged();
					// The banner handler and the dots read the slide count, which the network reply
					// would otherwise be the first to set.
					choicenessFragment.setCurrentBannerCount(slideNumber);

					// Posts message 1 to the controller's banner handler 4000 ms from now.
					choicenessFragment.getViewPagerHandler().sendEmptyMessageDelayed(1,
							4000);
					// Starts the banner at 100 minus (100 % count), a multiple of the slide count.
					// For 5 slides that is 100 and for 3 slides it is 99, so position % count is
					// 0, matching the first dot, which is marked selected. With zero slides the
					// offset stays 0.
					int currentIndex = 0;
					if (slideNumber != 0)
						currentIndex = 100 % slideNumber;
					choicenessFragment.getmViewPager_headView().setCurrentItem(
							100 - currentIndex);
				}

			}
		}
		String cache2 = null;
		// The cached feeds are read only when the saved version equals the installed one and is
		// non-zero.
		if (currentVer != 0 && savedVer == currentVer) {
			cache2 = prefs.getString("ChoicenessData", "");

			// The choiceness cache fills the controller's list and map only when both content and
			// group parsed. The list is cleared first, but the map is merged with putAll and keeps
			// any keys already there.
			if (cache2 != null && cache2.length() > 0 && cache2.startsWith("{")
					&& cache2.endsWith("}")) {
				Data_Lastest data_choiceness = null;
				try {
					data_choiceness = JSON
							.parseObject(cache2, Data_Lastest.class);
				} catch (Exception e) {
					Map<String, String> paramsException = new HashMap<String, String>();
					paramsException.put("title", "精选缓存json解析错误");
					paramsException.put("description", cache2);
					ErrorReportRequest gsonRequest = new ErrorReportRequest(
							MyApp.serverUrl + "app/errorReport?",
							paramsException, paramsException, new ChoicenessCacheReportCallback(
									MainActivity.this));
				}
				if (data_choiceness != null
						&& data_choiceness.content != null
						&& data_choiceness.group != null) {
					choicenessFragment.getmList_choiceness().clear();
					choicenessFragment.getmList_choiceness().addAll(
							data_choiceness.content);
					choicenessFragment.getmMap_choiceness().putAll(
							data_choiceness.group);
					choicenessFragment.getMyChoicenessAdapter()
							.notifyDataSetChanged();
				}

			}
			prefs = getSharedPreferences("data", 0);
			// Hot, picture, video and text feeds each repeat the choiceness pattern with their own
			// key and controller. Each also sends its own callback on a parse failure.
			cache2 = prefs.getString("HotData", "");
			if (cache2 != null && cache2.length() > 0 && cache2.startsWith("{")
					&& cache2.endsWith("}")) {
				Data_Lastest data_choiceness = null;
				try {
					data_choiceness = JSON
							.parseObject(cache2, Data_Lastest.class);
				} catch (Exception e) {
					Map<String, String> paramsException = new HashMap<String, String>();
					paramsException.put("title", "热门缓存json解析错误");
					paramsException.put("description", cache2);
					ErrorReportRequest gsonRequest = new ErrorReportRequest(
							MyApp.serverUrl + "app/errorReport?",
							paramsException, paramsException, new HotCacheReportCallback(
									MainActivity.this));
				}
				if (data_choiceness != null
						&& data_choiceness.content != null
						&& data_choiceness.group != null) {
					hotFragment.getmList_hot().clear();
					hotFragment.getmList_hot().addAll(data_choiceness.content);
					hotFragment.getmMap_hot().putAll(data_choiceness.group);
					hotFragment.getMyHotAdapter().notifyDataSetChanged();
				}

			}

			prefs = getSharedPreferences("data", 0);
			cache2 = prefs.getString("PictureData", "");
			if (cache2 != null && cache2.length() > 0 && cache2.startsWith("{")
					&& cache2.endsWith("}")) {
				Data_Lastest data_choiceness = null;
				try {
					data_choiceness = JSON
							.parseObject(cache2, Data_Lastest.class);
				} catch (Exception e) {
					Map<String, String> paramsException = new HashMap<String, String>();
					paramsException.put("title", "趣图缓存json解析错误");
					paramsException.put("description", cache2);
					ErrorReportRequest gsonRequest = new ErrorReportRequest(
							MyApp.serverUrl + "app/errorReport?",
							paramsException, paramsException, new PictureCacheReportCallback(
									MainActivity.this));
				}
				if (data_choiceness != null
						&& data_choiceness.content != null
						&& data_choiceness.group != null) {
					pictureFragment.getmList_picture().clear();
					pictureFragment.getmList_picture().addAll(
							data_choiceness.content);
					pictureFragment.getmMap_picture().putAll(
							data_choiceness.group);
					pictureFragment.getMyPictureAdapter().notifyDataSetChanged();
				}

			}

			prefs = getSharedPreferences("data", 0);
			cache2 = prefs.getString("VideoData", "");
			if (cache2 != null && cache2.length() > 0 && cache2.startsWith("{")
					&& cache2.endsWith("}")) {
				Data_Lastest data_choiceness = null;
				try {
					data_choiceness = JSON
							.parseObject(cache2, Data_Lastest.class);
				} catch (Exception e) {
					Map<String, String> paramsException = new HashMap<String, String>();
					paramsException.put("title", "视频缓存json解析错误");
					paramsException.put("description", cache2);
					ErrorReportRequest gsonRequest = new ErrorReportRequest(
							MyApp.serverUrl + "app/errorReport?",
							paramsException, paramsException, new VideoCacheReportCallback(
									MainActivity.this));
				}
				if (data_choiceness != null
						&& data_choiceness.content != null
						&& data_choiceness.group != null) {
					videoFragment.getmList_video().clear();
					videoFragment.getmList_video().addAll(data_choiceness.content);
					videoFragment.getmMap_video().putAll(data_choiceness.group);
					videoFragment.getMyVideoAdapter().notifyDataSetChanged();
				}

			}

			prefs = getSharedPreferences("data", 0);
			cache2 = prefs.getString("TextData", "");
			if (cache2 != null && cache2.length() > 0 && cache2.startsWith("{")
					&& cache2.endsWith("}")) {
				Data_Lastest data_choiceness = null;
				try {
					data_choiceness = JSON
							.parseObject(cache2, Data_Lastest.class);
				} catch (Exception e) {
					Map<String, String> paramsException = new HashMap<String, String>();
					paramsException.put("title", "段子缓存json解析错误");
					paramsException.put("description", cache2);
					ErrorReportRequest gsonRequest = new ErrorReportRequest(
							MyApp.serverUrl + "app/errorReport?",
							paramsException, paramsException, new TextCacheReportCallback(
									MainActivity.this));
				}
				if (data_choiceness != null
						&& data_choiceness.content != null
						&& data_choiceness.group != null) {
					textFragment.getmList_text().clear();
					textFragment.getmList_text().addAll(data_choiceness.content);
					textFragment.getmMap_text().putAll(data_choiceness.group);
					textFragment.getMyTextAdapter().notifyDataSetChanged();
				}

			}

			prefs = getSharedPreferences("data", 0);
			cache2 = prefs.getString("GroupData", "");
			// Group data is re-decoded first: each char's low byte is taken through ISO-8859-1 and
			// the bytes are read as UTF-8. If the encoding is unsupported the text becomes "" and
			// the group list is not touched.
			if (cache2 != null && cache2.length() > 0) {
				// re-decode the stored group data as UTF-8
				try {
					cache2 = new String(cache2.getBytes("ISO-8859-1"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					cache2 = "";
				}
				if (cache2.length() > 0 && cache2.startsWith("{")
						&& cache2.endsWith("}")) {
					GroupBean data_choiceness = null;

					try {
						data_choiceness = JSON.parseObject(cache2, GroupBean.class);
					} catch (Exception e) {
						Map<String, String> paramsException = new HashMap<String, String>();
						paramsException.put("title", "小组缓存json解析错误");
						paramsException.put("description", cache2);
						ErrorReportRequest gsonRequest = new ErrorReportRequest(
								MyApp.serverUrl + "app/errorReport?",
								paramsException, paramsException,
								new GroupReportCallback(MainActivity.this));
					}
					// The group list is replaced only when the parsed bean has a non-null data and
					// data.group.
					if (data_choiceness != null && data_choiceness.data != null
							&& data_choiceness.data.group != null) {
						groups.clear();
						groups.addAll(data_choiceness.data.group);
						groupAdapter.notifyDataSetChanged();
					}

				}
			}
		} else {
			// Saves the installed version, so the next launch with the same non-zero version reads
			// the caches. A version of 0 is saved too, but it never matches the check above.
			editor = prefs.edit();
			editor.putInt("VersionCode", currentVer);
			editor.commit();
		}
	}

	/**
	 * Wires the sixth page: it is cast to SwipeRefreshLayout and given four refresh colours. Its
	 * ListView gets a GroupListAdapter over the shared groups list. Hide-state, scroll, refresh
	 * and item-click events each go to a dedicated listener that holds this activity.
	 */
	@SuppressLint("InlinedApi")
	private void initGroupList() {
		refreshLayout = (SwipeRefreshLayout) pages.get(5);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		groupListView = (ListView) refreshLayout
				.findViewById(R.id.list_grouplist);
		groupAdapter = new GroupListAdapter(this, groups);
		groupListView.setAdapter(groupAdapter);
		groupAdapter
				.setOnHideStateChangeLinstener(new HideStateToggleListener(this));
		groupListView
				.setOnScrollListener(new GroupListScrollListener(this));
		refreshLayout.setOnRefreshListener(new MainRefreshListener(this));
		groupListView.setOnItemClickListener(new GroupListItemClickListener(this));
	}

	/**
	 * Hides the message tip text view.
	 */
	public void msgGone() {
		msgTextView.setVisibility(View.GONE);
	}

	/**
	 * Shows the message tip text view again.
	 */
	public void msgVisiable() {
		msgTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Set in initGroupList from page 5; it is null before that runs.
	 */
	SwipeRefreshLayout refreshLayout;

	/**
	 * Handles the three click targets registered in onCreate, choosing by the view's id.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scrollTop:// 点击回顶按钮，顶部滚回到顶端
				// Scrolls the list of the page now showing to its top, using the same
				// index-to-feed mapping as initPages. The button is hidden afterwards whatever the
				// page.
				switch (viewPager.getCurrentItem()) {
					case 0:
						scrollToPosition(hotFragment.getListView_hot(), 0);
						break;
					case 1:
						scrollToPosition(choicenessFragment.getListView_choiceness(), 0);
						scrollTopView.setVisibility(View.GONE);
						break;
					case 2:
						scrollToPosition(pictureFragment.getListView_picture(), 0);
						break;
					case 3:
						scrollToPosition(textFragment.getListView_text(), 0);
						break;
					case 4:
						scrollToPosition(videoFragment.getListView_video(), 0);
						break;
					case 5:
						scrollToPosition(groupListView, 0);
						break;
				}
				scrollTopView.setVisibility(View.GONE);
				break;
			case R.id.avatar:// 点击头像

				// When the stored user name is empty, the tip helper shows its tip. Otherwise
				// LoginActivity opens with needFinish false, using the shake/close transition.
				prefs = getSharedPreferences("userInfo", 0);
				String userName = prefs.getString("name", "");
				if (userName.equals("")) {
					menuHelper.showVersionTip();
				} else {
					Intent intentLogin = new Intent(this, LoginActivity.class);
					Bundle fragmentBundle = new Bundle();
					fragmentBundle.putBoolean("needFinish", false);
					intentLogin.putExtras(fragmentBundle);
					startActivity(intentLogin);
					overridePendingTransition(R.anim.shake, R.anim.close);
				}
				break;

			case R.id.send:

				// Nothing is sent unless the tag holds a content id. With an id but empty text a
				// toast is shown instead.
				String contentId = (String) v.getTag();
				String content = replyEditText.getText().toString();
				if (contentId != null && contentId.length() > 0) {
					if (content != null && content.length() > 0) {
						sendReply(content,contentId);
						// After sending, the matching item's reply_count string goes up by one,
						// for example "7" to "8". The picture, video and text lists are searched
						// in that order, and the search stops at the first list holding the id.
						// Only that list's adapter is refreshed.
						List<Content_Lastest> pictureList = pictureFragment
								.getmList_picture();
						boolean foundInPicture = false;
						for (int i = 0; i < pictureList.size(); i++) {
							if (pictureList.get(i).id.equals(contentId)) {
								foundInPicture = true;
								int currentCount = Integer
										.valueOf(pictureList.get(i).reply_count);
								pictureList.get(i).reply_count =
										(currentCount + 1) + "";
								pictureFragment.getMyPictureAdapter()
										.notifyDataSetChanged();
								break;
							}
						}
						if (!foundInPicture) {
							List<Content_Lastest> videoList = videoFragment
									.getmList_video();
							boolean foundInVideo = false;
							for (int j = 0; j < videoList.size(); j++) {
								if (videoList.get(j).id.equals(contentId)) {
									foundInVideo = true;
									int currentCount = Integer
											.valueOf(videoList.get(j).reply_count);
									videoList.get(j).reply_count =
											(currentCount + 1) + "";
									videoFragment.getMyVideoAdapter()
											.notifyDataSetChanged();
									break;
								}
							}
							if (!foundInVideo) {
								List<Content_Lastest> textList = textFragment
										.getmList_text();
								for (int k = 0; k < textList.size(); k++) {
									if (textList.get(k).id.equals(contentId)) {
										int currentCount = Integer
												.valueOf(textList.get(k).reply_count);
										textList.get(k).reply_count =
												(currentCount + 1) + "";
										textFragment.getMyTextAdapter()
												.notifyDataSetChanged();
										break;
									}
								}

							}
						}

					} else {
						ToastUtil.show(this, "请输入内容后再发表评论");
					}

				}
				// Runs after every send click, whether or not a reply went out. It empties the
				// input, clears the tag, hides the panel and closes the keyboard.
				replyEditText.setText("");
				v.setTag("");
				if (replyPanel.getVisibility() == View.VISIBLE) {
					replyPanel.setVisibility(View.GONE);
				}
				inputMethodManager.hideSoftInputFromWindow(
						replyEditText.getWindowToken(), 0);
				break;
		}

	}

	/**
	 * The order matters here. Views must be injected before itemWidth and initTabs use them, and
	 * pages must exist before the controllers' init calls and initGroupList. loadCachedData then
	 * fills the controllers' lists, so cached content shows before the load calls and
	 * fetchRemoteData ask the network.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_new);
		ViewUtils.inject(this);
		instance = this;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		densityDpi = metric.densityDpi;
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Four tabs fill one screen width; a 1080 px wide display gives 270 px per tab.
		itemWidth = (int) (width / 4.0);
		// Stores the density dpi in MyApp.screenWidth and the pixel width in MyApp.displayScale,
		// both static fields on MyApp.
		MyApp.screenWidth = densityDpi;
		MyApp.displayScale = width;
		initTabs();
		initPages();

        handler = new MainMessageHandler(this);

		// The tip helper and the feed controllers share this handler. Every controller except the
		// hot one also gets the tip helper.
		menuHelper = new LoginShareTip(this,handler);
		pictureFragment = new PictureController(this, handler, menuHelper,
				scrollTopView);
		choicenessFragment = new ChoicenessController(this, handler, menuHelper,
				scrollTopView);
		hotFragment = new HotController(this, handler, scrollTopView);
		textFragment = new TextFeed(this, handler, menuHelper, scrollTopView);
		videoFragment = new VideoFeed(this, handler, menuHelper, scrollTopView);
		initGroupList();
		pictureFragment.initPicture(pages);
		choicenessFragment.initChoiceness(pages);
		hotFragment.initHot(pages);
		textFragment.initText(pages);
		videoFragment.initVideo(pages);
		loadCachedData();
		choicenessFragment.loadSildeData_choiceness(false);
		choicenessFragment.loadChoicenessData(false);
		hotFragment.loadHotData(false);
		pictureFragment.loadPictureData(false);
		textFragment.loadTextData(false);
		videoFragment.loadVideoData(false);
		fetchRemoteData(false);
		overlayLayout.getForeground().setAlpha(0);

		// Touches on the tab scroll view go to TouchBlockingListener, which holds this activity.
		tabScrollView.setOnTouchListener(new TouchBlockingListener(this));

		avatarImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		exitDialog = new GradeTip(this);

		replyEditText.addTextChangedListener(new ButtonStateWatcher(this));
		scrollTopView.setOnClickListener(this);
		// Initialises the push SDK with the application context rather than the activity.
		PushManager.getInstance().initialize(this.getApplicationContext());

		resizeLayout.setOnResizeListener(new ResizeMessageSender(this));
	}

	/**
	 * Drops the static reference so the destroyed activity is no longer reachable through
	 * instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Every back-key down is consumed by returning true, and all other keys go to the superclass.
	 * While the exit dialog is showing a back press does nothing. An open tip popup is dismissed
	 * first. Otherwise a press more than 2000 ms after the last prompt shows the toast and the
	 * dialog and records the time. A press within 2000 ms notifies analytics, finishes the
	 * activity and exits the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!exitDialog.isShowing()) {
				boolean cancelPopMenu = false;
				if (menuHelper != null && menuHelper.getPopupWindow() != null
						&& menuHelper.getPopupWindow().isShowing()) {
					cancelPopMenu = true;
					PopupWindow helperPopupWindow = menuHelper
							.getPopupWindow();
					if (helperPopupWindow != null
							&& helperPopupWindow.isShowing()) {
						helperPopupWindow.setFocusable(false);
						helperPopupWindow.dismiss();
					}
				}
				if (!cancelPopMenu) {
					// Example: a prompt at time T sets lastBackPressTime to T. A press at T+1500
					// exits, while one at T+2500 shows the prompt again.
					if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
						ToastUtil.show(this, "再按一次退出程序");
						exitDialog.showVersionTip();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						MobclickAgent.onKillProcess(this);
						this.finish();
						System.exit(0);
					}
				}
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Closes the soft keyboard when returning to this activity and sets the restarted flag.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		inputMethodManager.hideSoftInputFromWindow(
				replyEditText.getWindowToken(), 0);
		restarted = true;
	}

	/**
	 * Re-applies the theme on every resume, so a day/night change made elsewhere shows up when the
	 * user returns. It also reloads the avatar and hides the reply panel.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MyApp.displayScale == 0) {
			MyApp.displayScale = (new DisplayMetrics()).widthPixels;
		}
		// Day theme: white list backgrounds, light dividers, dark tab text and the day mode on
		// every adapter. API 21 and above use adapter_selector, older versions the _08floor
		// variant.
		if (MyApp.appState.equals(AppState.day)) {
			choicenessFragment.getListView_choiceness().setBackgroundColor(
					getResources().getColor(R.color.app_bg_white));
			hotFragment.getListView_hot().setBackgroundColor(
					getResources().getColor(R.color.app_bg_white));
			hotFragment.footer.setTextColor(getResources().getColor(
					R.color.app_text_light));
			pictureFragment.getListView_picture().setBackgroundColor(
					getResources().getColor(R.color.app_bg_white));
			textFragment.getListView_text().setBackgroundColor(
					getResources().getColor(R.color.app_bg_white));
			videoFragment.getListView_video().setBackgroundColor(
					getResources().getColor(R.color.app_bg_white));
			groupListView.setBackgroundColor(getResources().getColor(
					R.color.app_bg_white));
			if (Build.VERSION.SDK_INT >= 21) {
				choicenessFragment.getListView_choiceness().setSelector(
						getResources().getDrawable(R.drawable.adapter_selector));
				hotFragment.getListView_hot().setSelector(
						getResources().getDrawable(R.drawable.adapter_selector));
				pictureFragment.getListView_picture().setSelector(
						getResources().getDrawable(R.drawable.adapter_selector));
				videoFragment.getListView_video().setSelector(
						getResources().getDrawable(R.drawable.adapter_selector));
				groupListView.setSelector(getResources().getDrawable(
						R.drawable.adapter_selector));
			} else {
				choicenessFragment
						.getListView_choiceness()
						.setSelector(
								getResources()
										.getDrawable(
												R.drawable.adapter_selector_08floor));
				hotFragment
						.getListView_hot()
						.setSelector(
								getResources().getDrawable(
										R.drawable.adapter_selector_08floor));
				// On older versions the hot footer's text is then set to white, replacing the
				// light colour set a few lines above.
				hotFragment.footer.setTextColor(getResources().getColor(
						R.color.white));
				pictureFragment
						.getListView_picture()
						.setSelector(
								getResources().getDrawable(
										R.drawable.adapter_selector_08floor));
				videoFragment
						.getListView_video()
						.setSelector(
								getResources().getDrawable(
										R.drawable.adapter_selector_08floor));
				groupListView.setSelector(getResources().getDrawable(
						R.drawable.adapter_selector_08floor));
			}
			findViewById(R.id.lineLayout1).setBackgroundColor(
					getResources().getColor(R.color.app_bg_white));
			groupListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.app_line_background)));
			groupListView.setDividerHeight(1);
			separatorView.setBackgroundColor(getResources().getColor(
					R.color.app_line_background));
			pictureFragment.getListView_picture().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background)));
			pictureFragment.getListView_picture().setDividerHeight(1);
			choicenessFragment.getListView_choiceness().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background)));
			choicenessFragment.getListView_choiceness().setDividerHeight(1);
			hotFragment.getListView_hot().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background)));
			hotFragment.getListView_hot().setDividerHeight(1);
			textFragment.getListView_text().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background)));
			textFragment.getListView_text().setDividerHeight(1);
			videoFragment.getListView_video().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background)));
			videoFragment.getListView_video().setDividerHeight(1);
			groupAdapter.setAppMode(AppState.day);
			groupAdapter.notifyDataSetChanged();
			pictureFragment.getMyPictureAdapter().setAppMode(AppState.day);
			choicenessFragment.getMyChoicenessAdapter().setAppMode(AppState.day);
			hotFragment.getMyHotAdapter().setAppMode(AppState.day);
			textFragment.getMyTextAdapter().setAppMode(AppState.day);
			videoFragment.getMyVideoAdapter().setAppMode(AppState.day);
			// Every tab is reset to the normal color, and then currentTab is marked in red.
			for (int i = 0; i < tabContainer.getChildCount(); i++) {
				((TextView) tabContainer.getChildAt(i)).setTextColor(
						getResources().getColor(R.color.app_text_dark));
			}
			((TextView) tabContainer.getChildAt(currentTab))
					.setTextColor(getResources().getColor(R.color.app_text_red));
			pictureFragment.getMyPictureAdapter().notifyDataSetChanged();
			choicenessFragment.getMyChoicenessAdapter().notifyDataSetChanged();
			hotFragment.getMyHotAdapter().notifyDataSetChanged();
			textFragment.getMyTextAdapter().notifyDataSetChanged();
			videoFragment.getMyVideoAdapter().notifyDataSetChanged();
		} else {
			choicenessFragment.getListView_choiceness().setBackgroundColor(
					getResources().getColor(R.color.app_bg_black));
			hotFragment.getListView_hot().setBackgroundColor(
					getResources().getColor(R.color.app_bg_black));
			pictureFragment.getListView_picture().setBackgroundColor(
					getResources().getColor(R.color.app_bg_black));
			textFragment.getListView_text().setBackgroundColor(
					getResources().getColor(R.color.app_bg_black));
			videoFragment.getListView_video().setBackgroundColor(
					getResources().getColor(R.color.app_bg_black));
			groupListView.setBackgroundColor(getResources().getColor(
					R.color.app_bg_black));
			if (Build.VERSION.SDK_INT >= 21) {
				choicenessFragment.getListView_choiceness().setSelector(
						getResources().getDrawable(
								R.drawable.dayadapter_selector));
				hotFragment.getListView_hot().setSelector(
						getResources().getDrawable(
								R.drawable.dayadapter_selector));
				pictureFragment.getListView_picture().setSelector(
						getResources().getDrawable(
								R.drawable.dayadapter_selector));
				videoFragment.getListView_video().setSelector(
						getResources().getDrawable(
								R.drawable.dayadapter_selector));
				groupListView.setSelector(getResources().getDrawable(
						R.drawable.dayadapter_selector));
			} else {
				choicenessFragment
						.getListView_choiceness()
						.setSelector(
								getResources().getDrawable(
										R.drawable.dayadapter_selector_08floor));
				choicenessFragment
						.getListView_choiceness()
						.setSelector(
								getResources().getDrawable(
										R.drawable.dayadapter_selector_08floor));
				hotFragment
						.getListView_hot()
						.setSelector(
								getResources().getDrawable(
										R.drawable.dayadapter_selector_08floor));
				pictureFragment
						.getListView_picture()
						.setSelector(
								getResources().getDrawable(
										R.drawable.dayadapter_selector_08floor));
				videoFragment
						.getListView_video()
						.setSelector(
								getResources().getDrawable(
										R.drawable.dayadapter_selector_08floor));
				groupListView.setSelector(getResources().getDrawable(
						R.drawable.dayadapter_selector_08floor));
			}
			findViewById(R.id.lineLayout1).setBackgroundColor(
					getResources().getColor(R.color.app_bg_black));
			groupListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.app_line_background_night)));
			groupListView.setDividerHeight(1);
			separatorView.setBackgroundColor(getResources().getColor(
					R.color.app_line_background_night));
			pictureFragment.getListView_picture().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background_night)));
			pictureFragment.getListView_picture().setDividerHeight(1);
			choicenessFragment.getListView_choiceness().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background_night)));
			choicenessFragment.getListView_choiceness().setDividerHeight(1);
			hotFragment.getListView_hot().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background_night)));
			hotFragment.getListView_hot().setDividerHeight(1);
			textFragment.getListView_text().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background_night)));
			textFragment.getListView_text().setDividerHeight(1);
			videoFragment.getListView_video().setDivider(
					new ColorDrawable(getResources().getColor(
							R.color.app_line_background_night)));
			videoFragment.getListView_video().setDividerHeight(1);
			groupAdapter.setAppMode(AppState.night);
			groupAdapter.notifyDataSetChanged();
			for (int i = 0; i < tabContainer.getChildCount(); i++) {
				((TextView) tabContainer.getChildAt(i)).setTextColor(
						getResources().getColor(R.color.app_text_light_night));
			}
			((TextView) tabContainer.getChildAt(currentTab))
					.setTextColor(getResources().getColor(
							R.color.app_text_red_night));
			pictureFragment.getMyPictureAdapter().setAppMode(AppState.night);
			pictureFragment.getMyPictureAdapter().notifyDataSetChanged();
			choicenessFragment.getMyChoicenessAdapter().setAppMode(
					AppState.night);
			choicenessFragment.getMyChoicenessAdapter().notifyDataSetChanged();
			hotFragment.getMyHotAdapter().setAppMode(AppState.night);
			hotFragment.getMyHotAdapter().notifyDataSetChanged();
			textFragment.getMyTextAdapter().setAppMode(AppState.night);
			textFragment.getMyTextAdapter().notifyDataSetChanged();
			videoFragment.getMyVideoAdapter().setAppMode(AppState.night);
			videoFragment.getMyVideoAdapter().notifyDataSetChanged();
		}
		// Loads the avatar URL from the "userInfo" preferences through the image loader. An empty
		// value shows the default avatar.
		prefs = getSharedPreferences("userInfo", 0);
		String avatar = prefs.getString("avatar", "");
		if (avatar != null && !avatar.equals("")) {
			imageLoader.displayImage(avatar, avatarImage,
					MyApp.displayImageOptions, null);
		} else {
			avatarImage.setImageDrawable(getResources().getDrawable(
					R.drawable.default_avatar));
		}
		MobclickAgent.onResume(this);
		replyPanel.setVisibility(View.GONE);
	}

	/**
	 * Whether focus is gained or lost, the overlay's foreground alpha is reset to 0. The first
	 * time this instance gains focus it also creates one UpdateChecker, and hasShownTip keeps it
	 * from happening again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			overlayLayout.getForeground().setAlpha(0);
			if (!hasShownTip) {
				UpdateChecker helper = new UpdateChecker(this);
				hasShownTip = true;
			}

		} else
			overlayLayout.getForeground().setAlpha(0);
	}

	/**
	 * Sets the flag returned by isHasMsg.
	 */
	public void setHasMsg(boolean hasMsg) {
		this.hasMsg = hasMsg;
	}

}
