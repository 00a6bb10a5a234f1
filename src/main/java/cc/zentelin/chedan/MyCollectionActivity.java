/*
 * Shows the list of favorites for the member in MyApp.memberId, with a reply box for commenting on
 * one of them. onCreate records the screen width and creates the handler before initList, because
 * the adapter needs that handler. It then sets up the list and asks loadFavorites for the first 20
 * favorites, and CollectionLoadCallback receives the result. onResume applies day or night colors
 * to the list and adapter and hides the reply box. The send button posts the typed text through
 * postReply and raises the matching row's reply count locally. The static instance field points at
 * this activity from onCreate until onDestroy.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.View.ResizeLayout;
import cc.zentelin.chedan.adapter.ContentListAdapter;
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

public class MyCollectionActivity extends Activity implements View.OnClickListener{

	SharedPreferences preferences;
	private Handler handler;
	@ViewInject(R.id.title_collect_container)
	View titleBar;
	@ViewInject(R.id.content_collect_lv)
	ListView listView;
	@ViewInject(R.id.collect_header_image)
	ImageView headerImage;
	@ViewInject(R.id.global_title_bar)
	private ImageView backButton;
	@ViewInject(R.id.backToTop)
	TextView backToTopView;

	private TextView footerText;
	private ProgressBar progressBar;
	private View headerLayout;

	/**
	 * Row data given to ContentListAdapter in initList; onClick edits entries here and then calls
	 * notifyDataSetChanged so the list redraws.
	 */
	List<Content_Lastest> items = new ArrayList<Content_Lastest>();
	Map<String, GroupItem_Lastest> groupItems = new HashMap<String, GroupItem_Lastest>();

	ContentListAdapter adapter;
	LoginShareTip loginShareTip;
	InputMethodManager inputManager;

	/**
	 * Paging cursor that loadFavorites sends as last_favorite_id; it is 0 for the first request.
	 */
	int lastFavoriteId = 0;

	boolean loading = false;
	boolean restarted = false;
	CollectionReplyBoxHandler messageHandler = new CollectionReplyBoxHandler(this);
	/**
	 * Set to this in onCreate and reset to null in onDestroy.
	 */
	public static MyCollectionActivity instance = null;

	private static final String favoritesUrl = MyApp.serverUrl+ "/content/favorites?";
	private static final String replyUrl = MyApp.serverUrl + "content/reply?";
	@ViewInject(R.id.collect_comment_box)
	LinearLayout replyBox;
	@ViewInject(R.id.collect_comment_input)
	EditText commentInput;
	@ViewInject(R.id.colect_reply_button)
	Button sendButton;
	@SuppressLint("InflateParams")
	private void initList() {
		headerLayout = LayoutInflater.from(this).inflate(
				R.layout.collection_header, null);
		footerText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		progressBar = new ProgressBar(this);
		progressBar
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// Hides the image inside this newly inflated header, not the collect_header_image view
		// injected into headerImage from the activity layout.
		this.headerLayout.findViewById(R.id.collect_header_image).setVisibility(
				View.GONE);
		listView.addFooterView(footerText);
		listView.addHeaderView(this.headerLayout);

		listView.setEmptyView(progressBar);
		// Uses the handler field, so onCreate must create the handler before it calls initList.
		adapter = new ContentListAdapter(this, items, groupItems,
				handler, new LoginShareTip(this), "MyCollectionActivity");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new CollectionScrollListener(this));
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_collection_layout);
		ViewUtils.inject(this);
		instance = this;
		// The screen width in pixels goes into the shared MyApp.displayScale for other code to
		// read.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		MyApp.displayScale = metric.widthPixels;
		inputManager = (InputMethodManager) this.getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		loginShareTip = new LoginShareTip(this);
		// Must run before initList, which passes this handler to the adapter.
		handler = new CollectionHandler(this);
		initList();
		// First page: cursor 0 taken from lastFavoriteId, 20 items, append false.
		loadFavorites(0, 20, false);
		backButton.setOnClickListener(this);
		backToTopView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		commentInput.addTextChangedListener(new CollectionTextWatcher(this));
		resizeLayout.setOnResizeListener(new ResizeListener(this));
	}

	/**
	 * The cursor in the query comes from the lastFavoriteId field. The lastid and append arguments
	 * are only passed on to CollectionLoadCallback together with this activity.
	 */
	final void loadFavorites(int lastid, int count, boolean append) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", MyApp.memberId);
		map.put("last_favorite_id", lastFavoriteId + "");
		map.put("favorite_count", count+"");

		new ErrorReportRequest(favoritesUrl, map, map, new CollectionLoadCallback(this, append, lastid));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApp.displayScale == 0) {
			DisplayMetrics metric = new DisplayMetrics();
			MyApp.displayScale = metric.widthPixels;
		}
		// Both branches set the same things: list background, row selector, footer text color, a
		// 1-pixel divider and the adapter's mode, then a redraw.
		if (MyApp.appState.equals(MyApp.AppState.day)) {
			this.listView.setBackgroundColor(getResources().getColor(R.color.day_window));
			// Lollipop and later use the _5 selector drawables; earlier versions use the plain
			// ones.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				listView.setSelector(getResources().getDrawable(
						R.drawable.list_selector_day_5));
				}else{
			listView.setSelector(getResources().getDrawable(
					R.drawable.list_selector_day));
				}
			this.footerText.setTextColor(getResources().getColor(R.color.f1f1f1_contrast));
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_day_item_separator)));
			listView.setDividerHeight(1);
			adapter.setAppMode(MyApp.AppState.day);
			adapter.notifyDataSetChanged();
		} else {
			this.listView.setBackgroundColor(getResources().getColor(R.color.t_test));
			this.footerText.setTextColor(getResources().getColor(R.color.f1f1f1_nigth_contrast));
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				listView.setSelector(getResources().getDrawable(
						R.drawable.list_selector_5));
				}else{
			listView.setSelector(getResources().getDrawable(
					R.drawable.list_selector));
				}
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_night_item_separator)));
			listView.setDividerHeight(1);
			adapter.setAppMode(MyApp.AppState.night);
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
		// The reply box starts hidden each time the screen comes back to the front.
		replyBox.setVisibility(View.GONE);
	}

	/**
	 * Sends the reply for contentId as a top-level reply, with reply_to 0, after the '+'
	 * substitution.
	 */
	private void postReply(String content, String contentId){

		// replace every '+' in the reply with the [add] marker
		while(content.contains("+")){
			// Each pass removes one '+', and the inserted marker contains none, so the loop ends;
			// "1+1" becomes "1[add]1".
			int index = content.indexOf("+");

			String s1 = content.substring(0, index);
			String s2 = content.substring(index+1, content.length());
			content = s1 + "[add]" + s2;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", MyApp.memberId);
		map.put("content_id", contentId);
		map.put("reply_to", "0");
		map.put("reply_content", content);
		new ErrorReportRequest(replyUrl, map, map, new CommentCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.global_title_bar:
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_in_into);
			break;
		case R.id.colect_reply_button:
			// The content id is read from the button's tag. A null or empty tag skips posting, and
			// the box is only reset below.
			String contentId = (String) v.getTag();
			String reply = commentInput.getText().toString();
			if(contentId != null && contentId.length() > 0){
				if(reply != null && reply.length() > 0){
					postReply(reply, contentId);
					// Raises the count locally so the row updates without a reload, changing only
					// the first row with a matching id; "4" becomes "5". reply_count must be a
					// decimal string, or Integer.valueOf throws.
					for(int i=0;i<items.size();i++){
						if(items.get(i).id.equals(contentId + "")){
							int replyCount = Integer.valueOf(items.get(i).reply_count);
							items.get(i).reply_count = (replyCount+1) + "";
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}else{
					ToastUtil.show(this, "请输入内容后再发表评论");
				}
			}
			// Runs whatever happened above. Clearing the tag means a later press posts nothing
			// until a new id is put on the button.
			commentInput.setText("");
			v.setTag("");
			if(replyBox.getVisibility() == View.VISIBLE){
				replyBox.setVisibility(View.GONE);
			}
			inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(),0);
			break;
		case R.id.backToTop:
			// Position 0 is the list header, so this scrolls to the very top.
			listView.setSelection(0);
			backToTopView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Lets a listener act on this screen's handler without reading the private field.
	 */
	public void changeState(CollectionStateListener listener) {
		listener.onStateChange(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Filled in by ViewUtils.inject in onCreate like the other annotated fields, before the resize
	 * listener is set on it.
	 */
	@ViewInject(R.id.collection_resize_layout)
	private ResizeLayout resizeLayout;

	/**
	 * A back key-down closes the screen, using the same transition as the back arrow; other keys
	 * go to the system.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_in_into);
		}
		// The || short-circuits, so the superclass never sees back-key events, including the
		// key-up.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides the keyboard when returning from another screen and records the return in
		// restarted.
		inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		restarted = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library can track the
		// time spent on this page.
		MobclickAgent.onPause(this);
	}

}
