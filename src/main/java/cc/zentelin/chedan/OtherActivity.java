/*
 * Shows one member's profile: a header with avatar and name, and a two-page ViewPager whose page 0
 * lists the member's replies and page 1 lists favorited contents. onCreate reads member_id,
 * username and member_avatar from the intent, inflates both pages, binds the lists to adapters
 * over the shared replies, contents and groupItems fields, then asks the server for the first 15
 * replies and 15 favorites; the results come back through callback objects that receive this
 * activity. onResume repaints everything for day or night mode from MyApp.appState. The input bar
 * posts a reply for the content id held in the send button's tag and bumps that content's local
 * reply count.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.DiscussionBean;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.Bean.ReplyLikeBean;
import cc.zentelin.chedan.Bean.Replys;
import cc.zentelin.chedan.View.CircleImageView;
import cc.zentelin.chedan.View.OtherListView;
import cc.zentelin.chedan.View.PullLayout;
import cc.zentelin.chedan.View.ResizeLayout;
import cc.zentelin.chedan.adapter.ContentListAdapter;
import cc.zentelin.chedan.adapter.ReplyAdapter;
import cc.zentelin.chedan.adapter.ViewPagerAdapter;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherActivity extends Activity implements View.OnClickListener {
	/**
	 * Set at the end of onCreate; onDestroy clears it only while it still points at the same
	 * activity, so an older screen being destroyed cannot wipe a newer one.
	 */
	public static OtherActivity instance;
	private String username;
	private String avatarUrl;
	private ViewPagerAdapter pagerAdapter;
	@ViewInject(R.id.main_pull_refresh_view)
	PullLayout slidingPanel;
	@ViewInject(R.id.tab_bar)
	View tabBarView;
	@ViewInject(R.id.viewpager)
	ViewPager viewPager;
	@ViewInject(R.id.listviewContainer)
	private FrameLayout listContainer;
	@ViewInject(R.id.header_back)
	private ImageView backButton;
	@ViewInject(R.id.head_view)
	TextView headerBar;
	@ViewInject(R.id.separator)
	private TextView separatorView;
	@ViewInject(R.id.header_avatar)
	private CircleImageView avatarView;
	@ViewInject(R.id.header_divider)
	private ImageView dividerView;
	@ViewInject(R.id.header_tab)
	LinearLayout tabLayout;
	@ViewInject(R.id.input_bar)
	LinearLayout inputLayout;
	@ViewInject(R.id.reply_input)
	EditText replyInput;
	@ViewInject(R.id.send_reply_button)
	Button sendButton;
	@ViewInject(R.id.rLayout)
	ResizeLayout rootLayout;
	@ViewInject(R.id.username)
	TextView titleView;
	@ViewInject(R.id.scroll_top_arrow)
	TextView backToTopView;
	View contentLayout;
	/**
	 * Order matters: index 0 is the replies page and index 1 the favorites page, and setupLists,
	 * setupPager and the tab indexes all rely on it.
	 */
	List<View> pages = new ArrayList<View>();
	List<Content_Lastest> contents = new ArrayList<Content_Lastest>();
	Map<String, GroupItem_Lastest> groupItems = new HashMap<String, GroupItem_Lastest>();
	List<Replys> replies = new ArrayList<Replys>();
	ReplyAdapter replyAdapter;
	ContentListAdapter contentAdapter;
	SharedPreferences userPrefs;
	TextView repliesHeader;
	OtherListView repliesList;
	OtherListView contentList;
	TextView contentFooter;
	private TextView replyFooter;
	InputMethodManager inputMethodManager;
	LoginShareTip loginShareTip;
	View emptyView;

	/**
	 * 0 means the replies tab and 1 the favorites tab, matching the page indexes; read by the
	 * scroll-to-top button and by onResume when it highlights a tab.
	 */
	int currentTab = 0;
	/**
	 * Replaced in onCreate by the int extra as text, so a missing extra gives "0"; the reply and
	 * favorite requests send this viewed member, while sendReply sends MyApp.memberId instead.
	 */
	private String memberId = " ";
	DiscussionBean discussion;
	ReplyLikeBean likeBean;
	boolean loading = false;
	boolean restarted = false;
	/**
	 * Paging cursors sent as last_reply_id and last_favorite_id; 0 asks for the first page.
	 */
	int lastReplyId = 0;
	boolean canLoadMore = false;
	int lastFavoriteId = 0;
	private static final String REPLY_LIKE_URL = MyApp.serverUrl
			+ "member/replyLike?";
	private static final String REPLIES_URL = MyApp.serverUrl
			+ "/member/replys?";
	private static final String FAVORITE_URL = MyApp.serverUrl
			+ "/content/favorites?";
	private static final String REPLY_URL = MyApp.serverUrl
			+ "content/reply?";
	private Handler handler;

	OtherMessageHandler messageHandler = new OtherMessageHandler(this);

	/**
	 * 初始化滑动页面
	 */
	@SuppressLint("NewApi")
	final void setupPager() {
		// The pager height is derived from measured sizes, so this only gives real numbers once
		// layout has run; called before that, every getHeight() is 0.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager
				.getLayoutParams();
		// Example: content 1200 px, tabs 100 px, title 61 px gives 1200 - 100 - (int) 91.5 = 1200
		// - 100 - 91 = 1009 px.
		layoutParams.height = contentLayout.getHeight() - tabLayout.getHeight()
				- (int) (titleView.getHeight() * 1.5);
		viewPager.setLayoutParams(layoutParams);
		slidingPanel.open();
		// Replaces the adapter onCreate already set on the pager, so the pages are bound again
		// with the new height.
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		OtherListView firstView = (OtherListView) pages.get(0).findViewById(
				R.id.message_listview_2);
		// The sliding panel is handed the list on the replies page as its controller.
		slidingPanel.setController(firstView);
		viewPager.setOnPageChangeListener(new OtherPageChangeListener(this));
	}

	final void loadReplies(int reply_id,
			int count, boolean scrollUp) {
		// last_reply_id is the cursor and reply_count the page size, ordered by time; the callback
		// also gets reply_id so it knows which cursor the answer belongs to.
		Map<String, String> replyParams = new HashMap<String, String>();
		replyParams.put("member_id", memberId);
		replyParams.put("last_reply_id", reply_id+"");
		replyParams.put("reply_order", "time");
		replyParams.put("reply_count", count+"");
		new ErrorReportRequest(REPLIES_URL, replyParams, replyParams,
				new OtherDiscussionLoadCallback(this,reply_id));
	}
	/**
	 * 向服务器发送评论
	 * @param content
	 * @param contentId
	 */
	private void sendReply(String content,
			String contentId) {
		// replace every "+" with "[add]"
		while (content.contains("+")) {
			// Each pass swaps the first "+" and the loop ends because "[add]" holds no "+";
			// "a+b+c" becomes "a[add]b[add]c".
			int plusIndex = content.indexOf("+");
			String subStr1 = content.substring(0, plusIndex);
			String subStr2 = content.substring(plusIndex + 1,
					content.length());
			content = subStr1 + "[add]" + subStr2;
		}
		Map<String, String> replyParams = new HashMap<String, String>();
		replyParams.put("member_id", MyApp.memberId);
		replyParams.put("content_id", contentId);
		// reply_to "0" sends a top-level reply to the content rather than an answer to another
		// reply.
		replyParams.put("reply_to", "0");
		replyParams.put("reply_content", content);
		new ErrorReportRequest(REPLY_URL, replyParams, replyParams,
				new OtherCommentCallback(this));
	}
	private void setupTabs() {
		ViewGroup.LayoutParams layoutParam = ((TextView) tabLayout.getChildAt(0))
				.getLayoutParams();
		// Splits the screen width stored in onCreate evenly, e.g. 1080 px over 2 tabs gives 540
		// px; one LayoutParams object is shared by every tab.
		layoutParam.width = MyApp.displayScale / tabLayout.getChildCount();
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView indexView = (TextView) tabLayout.getChildAt(i);

			indexView.setLayoutParams(layoutParam);
			indexView.setClickable(true);
			indexView.setTextColor(Color.rgb(180, 180, 180));
			// The tab index kept in the tag is what the click listener gets from the tapped view.
			indexView.setTag(i);
			indexView.setOnClickListener(new OtherTabClickListener(this));
		}
		((TextView) tabLayout.getChildAt(0)).setTextColor(getResources()
				.getColor(R.color.accept_rate_green));
		// The first tab starts selected, grey for the rest, and is made non-clickable so tapping
		// the current tab does nothing.
		tabLayout.getChildAt(0).setClickable(false);
	}

	final void loadFavorites(int lastId,int count,
			boolean scrollUp) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", memberId);
		params.put("last_favorite_id", lastId + "");
		params.put("favorite_count", count+"");
		// The callback gets scrollUp and lastId along with the response.
		new ErrorReportRequest(FAVORITE_URL, params, params, new OtherFavoriteCallback(this,scrollUp,lastId));
	}
	private void loadReplyLikes() {
		Map<String, String> likeParams = new HashMap<String, String>();
		likeParams.put("member_id", memberId);
		// Runs once from setupLists; OtherLikeCountCallback handles the answer.
		new ErrorReportRequest(REPLY_LIKE_URL,
				likeParams, likeParams,
				new OtherLikeCountCallback(this));
	}

	/**
	 * 设置列表
	 */
	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void setupLists() {
		View contentView = pages.get(1);
		contentList = (OtherListView) contentView
				.findViewById(R.id.message_listview_original);
		repliesList = (OtherListView) pages.get(0);
		emptyView = contentView.findViewById(R.id.empty_view);
		// Needs handler and loginShareTip already built, which is why onCreate creates both before
		// calling setupLists.
		contentAdapter = new ContentListAdapter(this, contents,
				groupItems, handler, loginShareTip,
				"OtherActivity");
		contentFooter = (TextView) LayoutInflater.from(this).inflate(
				R.layout.moreinfo, null);
		replyFooter = (TextView) LayoutInflater.from(this).inflate(
				R.layout.moreinfo, null);

		// Footers and the header are added before setAdapter, which older ListView versions
		// require.
		contentList.addFooterView(contentFooter);
		repliesList.addFooterView(replyFooter);
		contentList.setAdapter(contentAdapter);
		replyAdapter = new ReplyAdapter(this, replies);
		
		repliesHeader = (TextView) LayoutInflater.from(this).inflate(
				R.layout.other_header, null);
		loadReplyLikes();
		repliesList.addHeaderView(repliesHeader);
		repliesList.setAdapter(replyAdapter);
		// The replies list and the favorites list get different scroll listeners, each paging its
		// own data.
		repliesList.setOnScrollListener(new OtherListScrollListener(this));
		contentList.setOnScrollListener(new OtherPagedScrollListener(this));
		repliesList.setOnItemClickListener(new OtherItemClickListener(
				this));
		contentList.setOnItemClickListener(new OtherCollectionItemClickListener(this));
	}

	public void changeState(OtherStateListener listener) {
		// Lets an outside listener act through this activity's Handler.
		listener.onStateChange(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			overridePendingTransition(R.anim.top_in, R.anim.top_out);
			break;
		case R.id.send_reply_button:
			// The tag carries the target content id; if it is null or empty nothing is sent, but
			// the input is still cleared and the bar hidden below.
			String contentId = (String) v.getTag();
			String replyText = replyInput.getText().toString();
			
			if (contentId != null && contentId.length() > 0) {
				if (replyText != null && replyText.length() > 0) {
					sendReply(replyText, contentId);
					for (int i = 0; i < contents.size(); i++) {
						if (contents.get(i).id
								.equals("" + contentId)) {
							// reply_count is kept as text, so it is parsed, raised by one and
							// stored back, e.g. "7" becomes "8"; only the first content with that
							// id is changed.
							int reply_count = Integer.valueOf(contents
									.get(i).reply_count);
							contents.get(i).reply_count = (reply_count + 1)+ "";
							contentAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					ToastUtil.show(this, "请输入内容后再发表评论");
				}
			}
			replyInput.setText("");
			// Clearing the tag means a second tap sends nothing until another content id is set on
			// the button.
			v.setTag("");
			if(inputLayout.getVisibility()==View.VISIBLE){
				inputLayout.setVisibility(View.INVISIBLE);
			}
			inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
			break;
		case R.id.scroll_top_arrow:
			// Jumps the list of the visible tab back to its first row and hides the arrow.
			if(currentTab==0){
				repliesList.setSelection(0);
			}else{
				contentList.setSelection(0);
			}
			backToTopView.setVisibility(View.GONE);
			break;
		}
	}
	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.other_main);
		ViewUtils.inject(this);
		Bundle extras = getIntent().getExtras();
		memberId = extras.getInt("member_id")+"";
		username = extras.getString("username");
		avatarUrl = extras.getString("member_avatar");
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wManager = getWindowManager();
		Display display = wManager.getDefaultDisplay();
		display.getMetrics(metrics);
		// Stored before setupTabs runs further down, because the tab widths are computed from it.
		MyApp.displayScale = metrics.widthPixels;
		// Registered on the root layout's tree, which fires once views are measured.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OtherLayoutListener(this));
		// The sliding panel serves as the content area whose height setupPager uses.
		contentLayout = this.slidingPanel;
		View messageView = LayoutInflater.from(this).inflate(
				R.layout.post_detail_2, null);
		View originalContentView = LayoutInflater.from(this).inflate(
				R.layout.all_home, null);
		pages.add(messageView);
		pages.add(originalContentView);
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		loginShareTip = new LoginShareTip(this);
		handler = new OtherInputHandler(this);
		setupLists();
		// First page of each list: cursor 0, 15 items.
		loadReplies(lastReplyId, 15, false);
		loadFavorites(lastFavoriteId,15,false);
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// The static instance lets other classes reach the current screen; onDestroy clears it.
		instance = this;
		MyApp.imageLoader.displayImage(avatarUrl, avatarView,
				MyApp.displayImageOptions, null);
		titleView.setText(username);
		setupTabs();
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		replyInput.addTextChangedListener(new OtherInputWatcher(this));
		rootLayout.setOnResizeListener(new OtherResizeListener(
				this));

		backToTopView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes with the custom animation, unless a login or share popup is
		// showing, in which case only the popup closes. Other keys go to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (loginShareTip != null) {
				if (loginShareTip.getPopupWindow() != null) {
					if (loginShareTip.getPopupWindow().isShowing()) {
						PopupWindow popupWindow = loginShareTip
								.getPopupWindow();
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.setFocusable(false);
							popupWindow.dismiss();
							return true;
						}
					}
				}
			}
			finish();
			overridePendingTransition(R.anim.top_in, R.anim.top_out);
		}
		// Back is always reported as handled, so the system does not add its own finish on top of
		// the one above.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides the keyboard when returning to this screen and records that a restart happened.
		inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
		restarted = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApp.displayScale == 0) {
			MyApp.displayScale = new DisplayMetrics().widthPixels;
		}
		// Colours are reapplied on every resume so a day or night switch made on another screen
		// shows here on return.
		if (MyApp.appState.equals(AppState.day)) {

			repliesList.setBackgroundColor(getResources().getColor(
					R.color.white));
			listContainer.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.item_sel_back));
			repliesHeader.setBackgroundColor(getResources().getColor(
					R.color.reply_field));
			headerBar.setBackgroundColor(getResources().getColor(R.color.white));
			contentFooter.setTextColor(getResources().getColor(
					R.color.actionbar_text_color));
			replyFooter.setTextColor(getResources().getColor(
					R.color.actionbar_text_color));
			separatorView
					.setBackgroundColor(getResources().getColor(R.color.white));
			dividerView.setBackgroundColor(getResources().getColor(
					R.color.header_line_color));
			repliesHeader.setTextColor(getResources().getColor(
					R.color.reply_text));

			// Selector drawables differ from Lollipop up, in both modes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				repliesList
						.setSelector(getResources().getDrawable(R.drawable.item_sel));
			} else {
				repliesList
						.setSelector(getResources().getDrawable(R.drawable.item_sel_black));
			}
			repliesList.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_color)));
			repliesList.setDividerHeight(1);
			replyAdapter.setAppMode(AppState.day);
			replyAdapter.notifyDataSetChanged();

			contentList.setBackgroundColor(getResources().getColor(
					R.color.white));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				contentList
						.setSelector(getResources().getDrawable(R.drawable.item_sel));
			} else {
				contentList
						.setSelector(getResources().getDrawable(R.drawable.item_sel_black));
			}
			contentList.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_color)));
			contentList.setDividerHeight(1);
			contentAdapter.setAppMode(AppState.day);
			contentAdapter.notifyDataSetChanged();
			// Every tab gets the base colour first, then the tab at currentTab the highlight; the
			// loop counts tabs by pages.size().
			for (int i = 0; i < pages.size(); i++) {
				((TextView) tabLayout.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.accept_rate_green));
			}
			((TextView) tabLayout.getChildAt(currentTab)).setTextColor(getResources()
					.getColor(R.color.green));

		} else {
			for (int i = 0; i < pages.size(); i++) {
				((TextView) tabLayout.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.actionbar_text_color_night));
			}
			((TextView) tabLayout.getChildAt(currentTab)).setTextColor(getResources()
					.getColor(R.color.actionbar_text_pressed));
			repliesList.setBackgroundColor(getResources().getColor(
					R.color.night_home_background));
			listContainer.setBackgroundColor(getResources().getColor(
					R.color.night_home_background));
			contentFooter.setTextColor(getResources().getColor(
					R.color.night_divider_color));
			replyFooter.setTextColor(getResources().getColor(
					R.color.night_divider_color));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				repliesList.setSelector(getResources().getDrawable(R.drawable.item_sel_night));
			} else {
				repliesList.setSelector(getResources().getDrawable(R.drawable.item_sel_black_night));
			}
			repliesHeader.setBackgroundColor(getResources().getColor(
					R.color.night_reply_background));
			repliesHeader.setTextColor(getResources().getColor(
					R.color.night_reply_field));
			repliesList.setDivider(new ColorDrawable(getResources().getColor(
					R.color.night_image_background)));
			repliesList.setDividerHeight(1);
			replyAdapter.setAppMode(AppState.night);
			replyAdapter.notifyDataSetChanged();

			contentList.setBackgroundColor(getResources().getColor(
					R.color.night_home_background));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				contentList.setSelector(getResources().getDrawable(R.drawable.item_sel_night));
			} else {
				contentList.setSelector(getResources().getDrawable(R.drawable.item_sel_black_night));
			}
			headerBar.setBackgroundColor(getResources().getColor(
					R.color.night_home_background));// 头部背景颜色

			dividerView.setBackgroundColor(getResources().getColor(
					R.color.night_home_background));
			separatorView.setBackgroundColor(getResources().getColor(
					R.color.night_home_background));
			contentList.setDivider(new ColorDrawable(getResources().getColor(
					R.color.night_image_background)));
			contentList.setDividerHeight(1);
			contentAdapter.setAppMode(AppState.night);
			contentAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
		// The input bar always starts hidden when the screen comes back.
		inputLayout.setVisibility(View.INVISIBLE);
	}

}
