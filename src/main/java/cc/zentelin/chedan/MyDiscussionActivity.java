/*
 * Lists replies fetched for the member in MyApp.memberId from the member replies endpoint, ordered
 * by time. onCreate sets up the header, footer, spinner empty view and ReplyAdapter in initList,
 * then asks for the first 20 replies. DiscussionLoadCallback receives the result along with the
 * append flag and lastid. onResume applies day or night colors to the list and adapter. The back
 * arrow, back key and back-to-top label are handled in this activity.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.DiscussionBean;
import cc.zentelin.chedan.Bean.Replys;
import cc.zentelin.chedan.adapter.ReplyAdapter;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDiscussionActivity extends Activity implements View.OnClickListener{

	private static final String repliesUrl = MyApp.serverUrl + "/member/replys?";
	@ViewInject(R.id.discuzz_title_container)
	View titleBar;
	@ViewInject(R.id.lv_discussion_id)
	ListView listView;
	@ViewInject(R.id.member_comment_get_rl)
	ImageView headerIcon;
	@ViewInject(R.id.replys_back_arrow)
	private ImageView backButton;
	@ViewInject(R.id.discussion_back_to_top)
	TextView backToTopView;
	private TextView footerText;
	private ProgressBar progressBar;
	private View headerView;

	ReplyAdapter adapter;

	/**
	 * Backing list given to ReplyAdapter in initList.
	 */
	List<Replys> replies = new ArrayList<Replys>();
	boolean loading = false;

	DiscussionBean discussion;

	/**
	 * Paging cursor sent as last_reply_id; it is 0 for the first request.
	 */
	int lastReplyId = 0;

	@SuppressLint("InflateParams")
	private void initList() {
		this.headerView = LayoutInflater.from(this).inflate(R.layout.discuss_header, null);
		this.footerText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		this.progressBar = new ProgressBar(this);
		this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setEmptyView(progressBar);
		adapter = new ReplyAdapter(this, replies);
		// Hides the reply_box_header view inside this newly inflated header only.
		this.headerView.findViewById(R.id.reply_box_header).setVisibility(View.GONE);
		listView.addHeaderView(this.headerView);
		listView.addFooterView(this.footerText);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new DiscussionScrollListener(this));
		listView.setOnItemClickListener(new DiscussionItemClickListener(this));
	}

	/**
	 * The cursor sent is the lastReplyId field, and reply_order is always "time". lastid and
	 * append are only passed on to DiscussionLoadCallback.
	 */
	final void loadReplies(int lastid, int count, boolean append) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", MyApp.memberId);
		map.put("last_reply_id", lastReplyId+"");
		map.put("reply_order", "time");
		map.put("reply_count", count+"");
		
		new ErrorReportRequest(repliesUrl, map, map, new DiscussionLoadCallback(this, append, lastid));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_discussion_layout);
		ViewUtils.inject(this);
		initList();
		// First page: 20 replies, append false.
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
				R.drawable.list_selector));
			}
			this.footerText.setTextColor(getResources().getColor(R.color.f1f1f1_nigth_contrast));
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_night_item_separator)));
			listView.setDividerHeight(1);
			adapter.setAppMode(MyApp.AppState.night);
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
	}

	/**
	 * A back key-down finishes; volume and other keys go to the system.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_in_into);
		}
		// Back is always reported as handled; other keys get the superclass result.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.replys_back_arrow:
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_in_into);
			break;
		case R.id.discussion_back_to_top:
			// Position 0 is the list header, so this scrolls to the very top.
			listView.setSelection(0);
			backToTopView.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library can track this
		// page.
		MobclickAgent.onPause(this);
	}
}
