/*
 * Lists entries fetched from the comment replies notice endpoint for the member in MyApp.memberId
 * and shows them with SubReplyAdapter. onCreate locks the window to portrait with no title bar and
 * starts a spinning loading icon. It turns a title-bar image into a refresh icon, builds the list
 * in initList and asks for the first 20 entries. MsgLoadCallback receives the result with the
 * append flag and lastid. onResume applies day or night colors, and the back arrow, back key and
 * back-to-top label are handled here.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.MsgNoticeBean;
import cc.zentelin.chedan.Bean.Replys;
import cc.zentelin.chedan.adapter.SubReplyAdapter;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgActivity extends Activity implements View.OnClickListener {
	
	private static final String commentRepliesUrl = MyApp.serverUrl+ "notice/comment_replys?";
	@ViewInject(R.id.title_msg_container)
	View titleBar;
	@ViewInject(R.id.lv_msg_id)
	private ListView listView;
	@ViewInject(R.id.back_arrow)
	private ImageView backButton;
	@ViewInject(R.id.msg_back_to_top)
	TextView backToTopView;
	private TextView footerText;
	private View headerView;
	private ImageView refreshIcon;
	@ViewInject(R.id.loading)
	ImageView loadingIcon;
	
	/**
	 * Rotation created in startSpin and attached to loadingIcon.
	 */
	private Animation spinAnimation;
	
	MsgNoticeBean notice;
	SubReplyAdapter adapter;
	
	List<Replys> replies = new ArrayList<Replys>();
	
	boolean loading = false;
	
	/**
	 * Paging cursor sent as last_reply_id; it is 0 for the first request.
	 */
	int lastReplyId = 0;

	@SuppressLint("InflateParams")
	private void initList() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.msg_header, null);
		footerText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		adapter = new SubReplyAdapter(this, replies);
		// Hides the reply_box_header view inside this newly inflated header only.
		headerView.findViewById(R.id.reply_box_header).setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerText);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new MsgScrollListener(this));
		listView.setOnItemClickListener(new MsgItemClickListener(this));
	}

	/**
	 * The cursor in the query is the lastReplyId field; lastid and append are only passed on to
	 * MsgLoadCallback.
	 */
	final void loadReplies(int lastid, int count, boolean append) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", MyApp.memberId);
		map.put("last_reply_id", this.lastReplyId+"");
		map.put("reply_count", count+"");
		
		new ErrorReportRequest(commentRepliesUrl, map, map, new MsgLoadCallback(this, append, lastid));
	}

	private void startSpin(View v) { 
		// A full turn, from 0 to 360 degrees, about the view's own center; 0.5f of its width and
		// height.
		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 3000 repeats plus the first run give 3001 turns of 1000 ms each, about 50 minutes of
		// spinning at a constant speed.
		spinAnimation.setRepeatCount(3000);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setDuration(1000);
		// setAnimation does not start the animation at once; it runs from the icon's next drawn
		// frame.
		v.setAnimation(spinAnimation);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.my_msg_layout);
		ViewUtils.inject(this);

		startSpin(loadingIcon);
		
		// Looked up inside the title bar, so it reaches a different view from the reply_box_header
		// hidden in the list header, even though both use the same id.
		refreshIcon = (ImageView) titleBar.findViewById(R.id.reply_box_header);
		refreshIcon.setImageResource(R.drawable.click_refresh);

		initList();
		// First page: 20 entries, append false.
		loadReplies(0, 20, false);
		backButton.setOnClickListener(this);
		backToTopView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both branches set the list background, row selector, footer color, a 1-pixel divider and
		// the adapter mode; Lollipop and later get the _5 selectors.
		if (MyApp.appState.equals(MyApp.AppState.day)) {
			this.listView.setBackgroundColor(getResources().getColor(R.color.day_window));
			this.footerText.setTextColor(getResources().getColor(R.color.f1f1f1_contrast));
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			listView.setSelector(getResources().getDrawable(
					R.drawable.list_selector_day_5));
			}else{
		listView.setSelector(getResources().getDrawable(
				R.drawable.list_selector_day));
			}
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_day_item_separator)));
			listView.setDividerHeight(1);
			adapter.setAppMode(MyApp.AppState.day);
			adapter.notifyDataSetChanged();
		} else {
			this.listView.setBackgroundColor(getResources().getColor(R.color.t_test));
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			listView.setSelector(getResources().getDrawable(
					R.drawable.list_selector_5));
			}else{
		listView.setSelector(getResources().getDrawable(
				R.drawable.list_selector));}
			this.footerText.setTextColor(getResources().getColor(R.color.f1f1f1_nigth_contrast));
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_night_item_separator)));
			listView.setDividerHeight(1);
			adapter.setAppMode(MyApp.AppState.night);
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_in_into);
		}
		// Every key is reported as handled, so no key event reaches the default handling from this
		// screen, volume keys included.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_arrow:
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_in_into);
			break;
		case R.id.msg_back_to_top:
			// Position 0 is the list header, so this scrolls to the very top.
			listView.setSelection(0);
			backToTopView.setVisibility(View.GONE);
			break;
		}
	}
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library can track this
		// page.
		MobclickAgent.onPause(this);
	}
}
