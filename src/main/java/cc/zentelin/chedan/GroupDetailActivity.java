/*
 * Shows one group's header (avatar, name, description, shield toggle) above a list of its posts,
 * and lets the user reply to a post inline. onCreate reads the group from intent extras, wires the
 * views and fires the first load. handleLatestResponse puts parsed items in front of the list,
 * while requestMore asks for older pages that handleMoreResponse appends at the end. Both handlers
 * change the contents list and groups map that the adapter also holds, and they keep the newId,
 * oldId and lastId cursors and the hasMore flag. A static instance and a static handler let other
 * classes reach the live screen.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.View.CircleImageView;
import cc.zentelin.chedan.View.ResizeLayout;
import cc.zentelin.chedan.adapter.ContentListAdapter;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.util.LatestContentUrl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class GroupDetailActivity extends Activity implements OnClickListener {
	
	/**
	 * Set in onCreate and set back to null in onDestroy.
	 */
	public static GroupDetailActivity instance = null;
	/**
	 * Static and replaced by each onCreate; it goes into the adapter and to any listener passed to
	 * changeState.
	 */
	private static Handler handler;
	
	private static final String replyUrl = MyApp.serverUrl + "content/reply?";
	
	private TextView descriptionView;
	private View headerView;
	@ViewInject(R.id.id_group_detail_activity_list)
	private ListView listView;
	@ViewInject(R.id.id_group_detail_activity_swipe_refresh)
	SwipeRefreshLayout refreshLayout;
	LoginShareTip contextHelper;
	ContentListAdapter adapter;
	private Animation rotateAnimation;
	List<Content_Lastest> contents = new ArrayList<Content_Lastest>();
	private Map<String, GroupItem_Lastest> groups = new HashMap<String, GroupItem_Lastest>();
	/**
	 * Id of the last item in contents, refreshed after every non-empty merge in either response
	 * handler.
	 */
	String lastId = "0";
	String groupId = "";
	String groupName = "";
	private String groupDescription = "";
	private String groupImage = "";
	// 加载设置
	boolean loading = false;
	/**
	 * Set true after a non-empty merge or the exact empty latest reply, false when
	 * handleMoreResponse finds no older items.
	 */
	boolean hasMore = false;
	private CircleImageView avatarView;
	private TextView nameView;
	TextView shieldButton;
	SharedPreferences preferences;
	String shield;
	@ViewInject(R.id.id_group_detail_back_to_top)
	TextView backToTopView;
	ImageView emptyView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	@ViewInject(R.id.id_group_detail_activity_reply_layout)
	public LinearLayout replyLayout;
	@ViewInject(R.id.id_group_detail_activity_title_bar)
	private ImageView backButton;
	@ViewInject(R.id.id_group_detail_activity_reply_input)
	EditText replyInput;
	@ViewInject(R.id.id_group_detail_activity_reply_send)
	Button sendButton;
	InputMethodManager inputMethodManager;
	@ViewInject(R.id.id_group_detail_root_layout)
	private ResizeLayout rootLayout;
	@ViewInject(R.id.id_group_detail_activity_load_more_view)
	LinearLayout bottomBar;
	// 用于获取下一页更多内容的id
	String newId = "0";
	/**
	 * Both cursors start at "0", are overwritten from a successful handleLatestResponse merge, and
	 * are sent with each loadGroupDetailData request.
	 */
	String oldId = "0";
	// 标记是否重新开启新的Activity
	boolean restarted = false;
	InputVisibilityHandler inputHandler = new InputVisibilityHandler(this);

	private void initListView() {
		// The adapter shares the same contents list and groups map that the response handlers
		// change in place, so they call notifyDataSetChanged instead of setting a new adapter;
		// handler must already be built.
		adapter = new ContentListAdapter(this, contents, groups, handler, new LoginShareTip(this), "GroupDetailActivity");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollVisibilityListener(this, MyApp.imageLoader, true, true));
		listView.setOnItemClickListener(new GroupItemClickListener(this));
	}

	/**
	 * One full turn per second about the view's centre, repeated 3000 times, as a spinner on the
	 * empty view until handleLatestResponse cancels it.
	 */
	private void startRotation(View emptyView) {
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(3000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		emptyView.setAnimation(rotateAnimation);
	}

	void handleLatestResponse(String response) {
		Log.d("小组详情 ", "==response -> " + response);
		// An exact match of this reply text, which carries no items, only sets hasMore; the list
		// and cursors stay as they are.
		if (response.equals("{\"status\":200,\"data\":{\"top\":0,\"content\":[],\"new_id\":0,\"old_id\":0,\"group\":[]}}")) {
			hasMore = true;
		} else {
			if (response != null && response.length() > 0) {
				String responseString = "";
				try {
					// Each char is turned back into a Latin-1 byte and the bytes are decoded as
					// UTF-8, which restores text that was read as Latin-1; if this throws, the
					// string stays empty and the check below drops the reply.
					responseString = new String(response.getBytes("ISO-8859-1"), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (responseString.length() > 0 && responseString.startsWith("{")
						&& responseString.endsWith("}")) {
					// 解析 json 数据
					LastestBean bean = null;
					try {
						bean = JSON.parseObject(responseString, LastestBean.class);
					} catch (Exception innerE) {
						// On a parse failure the decoded text is posted as a report and bean stays
						// null, so the first check below returns.
						Map<String, String> params = new HashMap<String, String>();
						params.put("title", "小组最新json解析错误");
						params.put("description", responseString);
			            new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params,
			            		new GroupDetailNoopCallback(this));
					}
					// Any missing part, or an empty content list, ends the call with nothing
					// changed.
					if (bean == null) {
						return;
					} else if (bean.data == null) {
						return;
					} else if (bean.data.group == null) {
						return;
					} else if (bean.data.content == null) {
						return;
					} else if (bean.data.content.size() <= 0) {
						return;
					} else {
						// New items go in front: with contents [c, d] and a reply of [a, b], the
						// list becomes [a, b, c, d].
						List<Content_Lastest> tempList = new ArrayList<Content_Lastest>();
						tempList.addAll(contents);
						contents.clear();
						contents.addAll(bean.data.content);
						contents.addAll(tempList);
						groups.putAll(bean.data.group);
						// The spinner is stopped and swapped for a flat colour once real data has
						// arrived.
						if (emptyView != null) {
							if (emptyView.getAnimation() != null) {
								emptyView.getAnimation().cancel();
								emptyView.clearAnimation();
								emptyView.setImageDrawable(new ColorDrawable(getResources()
										.getColor(R.color.no_data_bg)));
							}
						}
						adapter.notifyDataSetChanged();
						// Cursors for the next loadGroupDetailData call come from the reply, while
						// lastId is read from the tail of the merged list.
						oldId = bean.data.old_id;
						newId = bean.data.new_id;
						lastId = contents.get(contents.size()-1).id;
						hasMore = true;
					}
				}
			}
		}
	}
	
	private void sendReply(String content, String contentId) {
		String temp1 = "";
		String temp2 = "";
		// Each "+" becomes "[add]", e.g. "a+b+c" turns into "a[add]b[add]c"; the loop ends because
		// the replacement holds no "+".
		while (content.contains("+")) {
			int location = content.indexOf("+");
			temp1 = content.substring(0, location);
			temp2 = content.substring(location + 1, content.length());
			content = temp1 + "[add]" + temp2;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("content_id", contentId);
		params.put("reply_to", "0");
		params.put("reply_content", content);
        // reply_to is fixed at "0" here, and the result goes to CommentResultCallback.
        new ErrorReportRequest(replyUrl, params, params, new CommentResultCallback(this));
	}

	/**
	 * Asks for 10 more items of type "all" ordered by time, after fromId, with empty date bounds;
	 * doReload is handed on to GroupRefreshCallback.
	 */
	void requestMore(String fromId, boolean doReload) {
		String url = MyApp.serverUrl + "content/more/?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("group_id", groupId);
		params.put("type", "all");
		params.put("order", "time");
		params.put("sdate", "");
		params.put("edate", "");
		params.put("count", "10");
		params.put("last_id", fromId);
		new ErrorReportRequest(url, params, params, new GroupRefreshCallback(this, doReload));
	}

	void toggleShield(final String action, final String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("group_id", groupId);
		params.put("action", action);
		String shieldUrl = MyApp.serverUrl + "group/shield?";
        // The same action string sent to the server is also handed to LockToggleCallback.
        new ErrorReportRequest(shieldUrl, params, params, new LockToggleCallback(this, action));
	}

	void handleMoreResponse(String response, boolean doReload) {
		Log.d("小组详情 更多", "==response -> " + response);
		if (response != null && response.length() > 0) {
			// 特殊情况1：没有更多数据
			if (response.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
				// This exact empty reply turns paging off.
				hasMore = false;
			} else {
				String resultString = "";
				try {
					resultString = new String(response.getBytes("ISO-8859-1"), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Needs decoded text longer than 57 chars and a raw reply wrapped in braces;
				// anything else is ignored with no state change.
				if (resultString != null && resultString.length() > 57
						&& response.startsWith("{") && response.endsWith("}")) {
					// 解析 json 数据
					LastestBean bean = null;
					try {
						bean = JSON.parseObject(resultString, LastestBean.class);
					} catch (Exception innerE) {
						// On a parse failure the raw reply, not the decoded text, is posted as a
						// report; bean stays null and the next check returns.
						Map<String, String> params = new HashMap<String, String>();
						params.put("title", "小组更多json解析错误");
						params.put("description", response);
			            new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params,
			            		new GroupDetailSilentCallback(this));
					}
					if (bean == null) {
						return;
					} else if (bean.data == null) {
						return;
					} else if (bean.data.group == null) {
						return;
					} else if (bean.data.content == null || bean.data.content.size() <= 0) {
						// No older items: paging stops, as for the empty reply above.
						hasMore = false;
					} else {
						// Older items are appended at the end, unlike handleLatestResponse: [a, b]
						// plus a reply of [c, d] gives [a, b, c, d], and lastId becomes d's id.
						groups.putAll(bean.data.group);
						contents.addAll(bean.data.content);
						adapter.notifyDataSetChanged();
						lastId = contents.get(contents.size()-1).id;
						hasMore = true;
					}
				}
			}
		}
	}

	public void changeState(GroupDetailStateListener l) {
		// Hands the caller the shared static handler; what happens next is up to the listener.
		l.onStateChange(handler);
	}
	
	/**
	 * Asks for 15 items around the current newId and oldId, on the app's one Volley queue.
	 */
	public void loadGroupDetailData() {
		// On the first call from onCreate both ids are still "0".
		String url = LatestContentUrl.getUrl(MyApp.memberId, groupId, "all", "15", newId, oldId);
		RequestQueue requestQueue = MyApp.getRequestQueue(this);
        requestQueue.add(new GroupDetailRequest(this, Request.Method.POST, url,
				new GroupDetailResponseListener(this), new GroupDetailErrorListener(this)));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_group_detail_activity_load_more_view:
			// While loading is true a second tap queues nothing; it is set after the request is
			// queued and this method never clears it.
			if (!loading) {
				loadGroupDetailData();
				loading = true;
			}
			break;

		case R.id.id_group_detail_back_to_top:
			// Jumps to position 0, the header, and hides this button.
			listView.setSelection(0);
			backToTopView.setVisibility(View.GONE);
			break;

		case R.id.id_group_detail_activity_title_bar:
			finish();
			overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
			break;

		case R.id.id_group_detail_activity_reply_send:
			// The send button's tag carries the id of the post being replied to; with no tag
			// nothing is sent.
			String sendTag = (String) v.getTag();
			String content = replyInput.getText().toString();
			if (sendTag != null && sendTag.length() > 0) {
				if (content != null && content.length() > 0) {
					sendReply(content, sendTag);
					// Bumps the local reply count of the matching post so the row updates without
					// waiting for the server, e.g. "4" becomes "5".
					for (int i = 0; i < contents.size(); i++) {
						if (contents.get(i).id.equals(sendTag + "")) {
							int replyCount = Integer.valueOf(contents.get(i).reply_count);
							contents.get(i).reply_count = (replyCount + 1) + "";
							adapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					ToastUtil.show(this, "请输入内容后再发表评论");
				}
			}
			// Runs whether or not a reply was sent: input and tag are cleared, and the reply bar
			// and keyboard are hidden.
			replyInput.setText("");
			v.setTag("");
			if (replyLayout.getVisibility() == View.VISIBLE)
				replyLayout.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_detail);
		// Found and set spinning before the first load starts, so the spinner shows while that
		// load is pending.
		emptyView = (ImageView) findViewById(R.id.id_group_detail_activity_empty_view);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Unlike other screens, this one always overwrites the shared screen-width value with the
		// current width.
		MyApp.displayScale = metrics.widthPixels;
		startRotation(emptyView);
		headerView = LayoutInflater.from(this).inflate(R.layout.group_detail_header_view, null);
		// Fills the @ViewInject fields; every use of those views below must come after this call.
		ViewUtils.inject(this);
		instance = this;
		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		refreshLayout.setOnRefreshListener(new GroupRefreshListener(this));
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		avatarView = (CircleImageView) headerView.findViewById(R.id.id_group_detail_header_avatar);
		nameView = (TextView) headerView.findViewById(R.id.id_group_detail_header_name);
		descriptionView = (TextView) headerView.findViewById(R.id.id_group_detail_header_description);
		shieldButton = (TextView) headerView.findViewById(R.id.id_group_detail_header_shield);

		backButton.setOnClickListener(this);

		// 获取小组数据
		Bundle bundle = getIntent().getExtras();
		// Extras are read without a null check, so the starting intent must carry them.
		groupId = bundle.getString("groupId");
		groupName = bundle.getString("groupName");
		groupDescription = bundle.getString("groupDescription");
		groupImage = bundle.getString("groupImage");
		shield = bundle.getString("shield");
		nameView.setText(groupName);
		descriptionView.setText(groupDescription);
		imageLoader.displayImage(groupImage, avatarView, MyApp.displayImageOptions, null);
		// Group id "24" gets no shield button.
		if (groupId.equals("24")) {
			shieldButton.setVisibility(View.GONE);
		} else {
			shieldButton.setVisibility(View.VISIBLE);
			// A missing or "0" shield value shows the group_lock_button_true label on the unlock
			// background; any other value shows the false label on the lock background.
			if (shield == null) {
				shieldButton.setText(getResources().getString(R.string.group_lock_button_true));
				shieldButton.setBackgroundResource(R.drawable.shape_group_unlock_button_bg);
			} else if (shield.equals("0")) {
				shieldButton.setText(getResources().getString(R.string.group_lock_button_true));
				shieldButton.setBackgroundResource(R.drawable.shape_group_unlock_button_bg);
			} else {
				shieldButton.setText(getResources().getString(R.string.group_lock_button_false));
				shieldButton.setBackgroundResource(R.drawable.shape_group_lock_button_bg);
			}
			shieldButton.setOnClickListener(new LockButtonClickListener(this));
		}
		// The header is added before initListView sets the adapter, which older ListView versions
		// require.
		listView.addHeaderView(headerView);
		// 标注内容为空时的空白布局
		listView.setEmptyView(emptyView);

		sendButton.setOnClickListener(this);
		// Must be built before initListView, which passes the static handler into the adapter when
		// it is constructed.
		handler = new GroupDetailHandler(this);
		initListView();

		loadGroupDetailData();

		backToTopView.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		replyInput.addTextChangedListener(new InputTextWatcher(this));

		contextHelper = new LoginShareTip(this);
		rootLayout.setOnResizeListener(new KeyboardResizeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so other classes stop reaching this finished screen.
		instance = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the slide-out animation; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.main_visible, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return to the screen the keyboard is hidden and restarted is marked.
		inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
		restarted = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Day or night colours are re-applied to the list, selector, dividers, root and header on
		// every resume, so a mode change made elsewhere shows here; API 21 and up use a different
		// selector drawable.
		if (MyApp.appState.equals(AppState.day)) {
			listView.setBackgroundColor(getResources().getColor(R.color.main_bg));
			if (Build.VERSION.SDK_INT >= 21) {
				listView.setSelector(getResources().getDrawable(R.drawable.shape_selector_day));
			} else {
				listView.setSelector(getResources().getDrawable(
						R.drawable.shape_selector_day_below_five));
			}
			findViewById(R.id.id_group_detail_activity_root).setBackgroundColor(
					getResources().getColor(R.color.main_bg));
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.item_divider)));
			listView.setDividerHeight(1);
			headerView.setBackgroundColor(getResources().getColor(R.color.white));
			nameView.setTextColor(getResources().getColor(R.color.content_group_color));
			descriptionView.setTextColor(getResources().getColor(R.color.content_source_color));
			// The adapter is told the mode and redrawn so the rows match.
			adapter.setAppMode(AppState.day);
			adapter.notifyDataSetChanged();
		} else {
			listView.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
			if (Build.VERSION.SDK_INT >= 21) {
				listView.setSelector(getResources().getDrawable(R.drawable.shape_selector_night));
			} else {
				listView.setSelector(getResources().getDrawable(
						R.drawable.shape_selector_night_below_five));
			}
			findViewById(R.id.id_group_detail_activity_root).setBackgroundColor(
					getResources().getColor(R.color.night_main_bg));
			listView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.night_item_divider)));
			listView.setDividerHeight(1);
			headerView.setBackgroundColor(getResources().getColor(R.color.night_white));
			nameView.setTextColor(getResources().getColor(R.color.night_main_color));
			descriptionView.setTextColor(getResources().getColor(R.color.night_light_color));
			adapter.setAppMode(AppState.night);
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
		// The reply bar is hidden after each resume.
		replyLayout.setVisibility(View.GONE);
	}
}
