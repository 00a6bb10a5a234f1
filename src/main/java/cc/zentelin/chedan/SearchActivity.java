/*
 * Searches content by keyword and lists the hits. loadData posts the member id and keyword to the
 * search endpoint with a SearchResponseCallback. handleSearchResult takes raw response text,
 * re-decodes it, parses it into LastestBean, replaces the results and merges the group map.
 * ContentListAdapter holds the same results list and groups map, so both are changed in place and
 * the adapter is then notified. onResume restyles the input and the list for day or night mode
 * every time the screen returns.
 */
package cc.zentelin.chedan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.adapter.ContentListAdapter;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements OnClickListener {
	@ViewInject(R.id.searchInput)
	EditText searchInput;

	@ViewInject(R.id.backButton)
	private ImageView backButton;
	@ViewInject(R.id.resultList)
	private ListView resultList;
	@ViewInject(R.id.emptyView)
	TextView emptyView;

	private Handler handler;

	/**
	 * Set false for an empty or error reply, and true after any other reply is processed.
	 */
	private boolean loading;
	List<Content_Lastest> results = new ArrayList<Content_Lastest>();
	ContentListAdapter resultAdapter;
	/**
	 * Numeric id of the last result in the latest response.
	 */
	private int lastId = 0;
	/**
	 * Group details keyed by string id. putAll keeps earlier entries and overwrites those with the
	 * same key.
	 */
	Map<String, GroupItem_Lastest> groups = new HashMap<String, GroupItem_Lastest>();

	private static final String searchUrl = MyApp.serverUrl + "content/search?";

	/**
	 * 根据返回值加载数据
	 * 
	 * @param response
	 * @param refresh
	 */
	protected void handleSearchResult(String response, boolean refresh) {
		// This is an exact text match. A reply that differs only in spacing takes the general
		// path, which also shows the empty view when content is empty. response must be non-null
		// here, because equals is called on it.
		if (response.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
			loading = false;
			// 显示“没有数据“界面
			emptyView.setVisibility(View.VISIBLE);
			results.clear();
			resultAdapter.notifyDataSetChanged();
		} else if (response.equals("error")) {
			ToastUtil.show(this, "网络异常，请检查连接");
			loading = false;
		} else {
			if (response != null && response.length() > 0) {
				// 传入的奇怪编码
				String str = "";
				try {
					// Reads the text back as ISO-8859-1 bytes and decodes those bytes as UTF-8,
					// undoing UTF-8 data that was read as Latin-1. If this throws, str stays empty
					// and nothing is parsed.
					str = new String(response.getBytes("ISO-8859-1"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 判断json的合法性
				if (str.length() > 0 && str.startsWith("{") && str.endsWith("}")) {
					LastestBean lb = null;
					try {
						lb = JSON.parseObject(str, LastestBean.class);
					} catch (Exception e) {
						// On a parse failure the raw text is reported to the server, and lb stays
						// null, so the list is left untouched.
						Map<String, String> params = new HashMap<String, String>();

						params.put("title", "我的收藏json解析错误");
						params.put("description", str);

						new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params, new SearchEmptyCallback(this));
					}

					// All four parts must be present; otherwise the results and groups are not
					// changed.
					if (lb != null && lb.data != null && lb.data.content != null && lb.data.group != null) {
						results.clear();

						results.addAll(lb.data.content);

						if (lb.data.content.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}

						int size = lb.data.content.size();
						if (size > 0) {
							// Takes the id of the last item, so ids "31", "27", "12" give 12. A
							// non-numeric id makes parseInt throw.
							lastId = Integer.parseInt(lb.data.content.get(size - 1).id);
						}

						groups.putAll(lb.data.group);
						resultAdapter.notifyDataSetChanged();
					}
				}
			}
			// 允许继续加载数据
			loading = true;
		}
	}

	/**
	 * 加载搜索结果
	 * 
	 * @param isRefresh
	 */
	public void loadData(boolean isRefresh, String refreshOrLoadMore, String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("member_id", MyApp.memberId);
		params.put("word", keyword);
		new ErrorReportRequest(searchUrl, params, params, new SearchResponseCallback(this, isRefresh));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			this.finish();
			break;
		}
	}

	// 搜索内容
	String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Pan mode shifts the window rather than resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		ViewUtils.inject(this);

		Drawable drawable = getResources().getDrawable(R.drawable.search_input_hint_icon);
		// 27 dp in pixels, for example 54 px at a density of 2.0. setCompoundDrawables draws
		// nothing until bounds are set, so the square bounds come first.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27f, getResources().getDisplayMetrics());
		drawable.setBounds(0, 0, size, size);
		searchInput.setCompoundDrawables(drawable, null, null, null);

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		handler = new SearchMessageHandler(this);

		// The adapter shares the results list and groups map, which the activity mutates in place.
		resultAdapter = new ContentListAdapter(this, results, groups, handler, new LoginShareTip(this), "SearchActivity");

		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));

		backButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the screen width once, while it is still 0. QuarrelActivity derives its toolbar
		// margins from this value.
		if (MyApp.displayScale == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			MyApp.displayScale = dm.widthPixels;
		}

		if (MyApp.appState.equals(AppState.day)) {
			searchInput.setBackground(getResources().getDrawable(R.drawable.search_edit_input_background_day));
			resultList.setBackgroundColor(getResources().getColor(R.color.grey_100));
			// Lollipop and later get a different list selector in each mode.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				resultList.setSelector(getResources().getDrawable(R.drawable.list_rectangle_selector));
			} else {
				resultList.setSelector(getResources().getDrawable(R.drawable.grey_transparent_selector));
			}
			searchInput.setHintTextColor(Color.parseColor("#999999"));
			searchInput.setTextColor(Color.parseColor("#000000"));
			resultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_day)));
			resultList.setDividerHeight(1);
			resultAdapter.setAppMode(AppState.day);
			resultAdapter.notifyDataSetChanged();
		} else {
			// 夜间模式
			resultList.setBackgroundColor(Color.parseColor("#383838"));
			searchInput.setBackgroundColor(getResources().getColor(R.color.edittext_background_color_night));
			searchInput.setHintTextColor(getResources().getColor(R.color.edittext_hint_color_night));
			searchInput.setTextColor(Color.parseColor("#cfcfcf"));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				resultList.setSelector(getResources().getDrawable(R.drawable.list_rectangle_selector_night));
			} else {
				resultList.setSelector(getResources().getDrawable(R.drawable.grey_transparent_selector_night));
			}
			resultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color_night)));
			resultList.setDividerHeight(1);
			resultAdapter.setAppMode(AppState.night);
			resultAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onResume(this);
	}

}
