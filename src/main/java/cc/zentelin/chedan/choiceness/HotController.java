/*
 * Drives the hot list page: initHot wires a swipe-refresh ListView to the shared contents list and
 * groups map, loadHotData posts the member id to the hot-list endpoint, and HotDataCallback passes
 * the reply to onHotResponse. onHotResponse decodes the reply and keeps only article, video and
 * image items. It then either replaces or merges the shown list, notifies the adapter, and saves
 * the list and the new_id/old_id cursors in the "data" preferences. initHot must run before any
 * reply arrives, because onHotResponse uses the adapter that initHot creates.
 */
package cc.zentelin.chedan.choiceness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.adapter.ContentListAdapter3;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//本文件负责热门页面
public class HotController {

	private static final String hotUrl = MyApp.serverUrl + "content/hotlist/?";

	/**
	 * Tip view that HotScrollListener hides when the list scrolls down and shows when it scrolls
	 * up.
	 */
	TextView hintView;
	private ProgressBar loadingView;
	/**
	 * Set in initHot; HotDataCallback stops its spinner on every reply, whether or not it is an
	 * error.
	 */
	SwipeRefreshLayout refreshLayout;
	Context context;
	// 首页传入的handler
	private Handler handler;
	private ContentListAdapter3 adapter;


	public TextView footer;
	private ListView listView;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor = null;
	/**
	 * The adapter gets this list in initHot, and onHotResponse only clears and refills it in
	 * place, so the adapter keeps seeing the same instance.
	 */
	private List<Content_Lastest> contents = new ArrayList<Content_Lastest>();
	/**
	 * Group entries keyed by id, added to with putAll on every reply that has content;
	 * HotItemClickListener reads them to name an item's group.
	 */
	Map<String, GroupItem_Lastest> groups = new HashMap<String, GroupItem_Lastest>();
	/**
	 * Cursors restored in initHot and overwritten from each reply with content; loadHotData does
	 * not send them.
	 */
	private String newId = "0";
	private String oldId = "0";

	// 构造函数，传入上下文和handler
	public HotController(Context context, Handler handler, TextView hint) {
		this.context = context;
		this.handler = handler;
		this.hintView = hint;
	}

	
	// 解析http请求返回的信息，并将返回加载的首页资讯存放到编写好的数据源中
	final void onHotResponse(String responseData, boolean refresh) {
		Log.d("热门", "response -> " + responseData);
		// Two exact reply strings are matched before any decoding: the empty hot list changes
		// nothing, and the timestamp error tells the user to fix the device clock.
		if (responseData != null
				&& responseData
						.equals("{\"status\":200,\"data\":{\"content\":[],\"new_id\":0,\"old_id\":0,\"group\":[]}}")) {
			// 空列表，不处理
		} else if (responseData != null && responseData
						.equals("{\"message\":\"Bad Request : timestamp invalid\",\"status\":400}")) {
					ToastUtil.show(context, "加载失败，请调整您的系统时间后重试");
		} else if (responseData != null && responseData.length() > 0) {
			String responseDataUTF8 = "";
			try {

				// Turns the reply's characters back into bytes as ISO-8859-1 and decodes those
				// bytes as UTF-8; if this throws, the string stays empty and the checks below
				// reject it.
				responseDataUTF8 = new String(responseData.getBytes("ISO-8859-1"), "utf-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only a body that starts with status 200 and ends with a closing brace is parsed.
			if (responseDataUTF8.startsWith("{\"status\":200")
					&& responseDataUTF8.length() > 0
					&& responseDataUTF8.endsWith("}")
					&& responseDataUTF8.startsWith("{\"status\":200")) {
				LastestBean bean = null;
				try {
					// A parse failure sends the body to the error-report endpoint and leaves bean
					// null, so the list and cursors stay as they were.
					bean = JSON.parseObject(responseDataUTF8, LastestBean.class);
				} catch (Exception e) {
					HashMap<String, String> params2 = new HashMap<String, String>();
					params2.put("title", "热门 json解析错误");
					params2.put("description", responseDataUTF8);
					new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",
							params2, params2, new IgnoringHotCallback(this));
				}
				if (bean != null) {
					if (bean.data != null) {
						if (bean.data.group != null) {
								if (bean.data.content != null
										&& bean.data.content.size() > 0) {
									preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
									// 以键值对的方式存入数据
									editor = preferences.edit();
									groups.putAll(bean.data.group);
									// The 20 threshold counts the batch before the type filter.
									// Example: 25 items, 3 of another type, replace the whole list
									// with the remaining 22; a batch of 19 is merged in front of
									// the current items instead.
									if (bean.data.content.size() >= 20) {
										List<Content_Lastest> resources = new ArrayList<Content_Lastest>();
										for(int k = 0; k < bean.data.content.size(); k++){
											Content_Lastest temp = bean.data.content.get(k);
											if(temp.type.equals("article") || temp.type.equals("video") || temp.type.equals("image")){
												resources.add(temp);
											}
										}
										// The saved JSON holds the filtered batch and only this
										// reply's groups.
										String codeListStr = "{  \"content\":"
												+ MyApp.objectToJsonDateSerializer(
														resources, "yyy_MM_dd:hh_mm_ss")
												+ ",\"group\":"
												+ MyApp.objectToJsonDateSerializer(
														bean.data.group, "yyy_MM_dd:hh_mm_ss") + "}";
										contents.clear();
										contents.addAll(resources);
										adapter.notifyDataSetChanged();
										editor.putString("HotData",
												codeListStr);// 存入
										editor.commit();
									} else {
										//进行列表合成
										List<Content_Lastest> final_list = new ArrayList<Content_Lastest>();
										// The current list is copied aside before contents is
										// cleared, so it can be appended after the new items.
										final_list.addAll(contents);
										contents.clear();
										List<Content_Lastest> resources = new ArrayList<Content_Lastest>();
										for(int k = 0; k < bean.data.content.size(); k++){
											Content_Lastest temp = bean.data.content.get(k);
											if(temp.type.equals("article") || temp.type.equals("video") || temp.type.equals("image")){
												resources.add(temp);
											}
										}
										contents.addAll(resources);
										// The hot list is asked for without a cursor, so a batch
										// can repeat shown items; their old copies are dropped.
										for (Content_Lastest old : final_list) {
											// Example: shown [A, B, C] and batch [D, B] give [D,
											// B, A, C]; the old B is left out because the batch
											// has an item with the same id.
											boolean repeated = false;
											for (Content_Lastest temp : resources) {
												repeated |= temp.id.equals(old.id);
											}
											if (!repeated) {
												contents.add(old);
											}
										}
										// In this branch the saved groups are the whole
										// accumulated map, so they match the merged list.
										String codeListStr = "{  \"content\":"
												+ MyApp.objectToJsonDateSerializer(
														contents, "yyy_MM_dd:hh_mm_ss")
												+ ",\"group\":"
												+ MyApp.objectToJsonDateSerializer(
														groups, "yyy_MM_dd:hh_mm_ss") + "}";
										adapter.notifyDataSetChanged();
										editor.putString("HotData",
												codeListStr);// 存入
										editor.commit();
									}
									// The cursors are saved only after a reply with content, in a
									// commit that follows the one that saved the list.
									oldId = bean.data.old_id;
									newId = bean.data.new_id;
									editor.putString("new_id_hot", newId);
									editor.putString("old_id_hot", oldId);
									editor.commit();
								}
						}
					}
				}
			}
		}
	}

	// 初始化热门列表的视图、适配器和监听器
	@SuppressLint("InlinedApi")
	public void initHot(List<View> views) {
		// Restores the cursors saved by the last reply with content; on first run both are "0".
		preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		newId = preferences.getString("new_id_hot", "0");
		oldId = preferences.getString("old_id_hot", "0");
			loadingView = new ProgressBar(context);
			loadingView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Index 0 of the page views holds the hot page's refresh layout.
		refreshLayout = (SwipeRefreshLayout) views.get(0);

		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		listView = (ListView) refreshLayout.findViewById(R.id.main_pull_containers_choiceness);

		// The spinner is the list's empty view until contents holds items.
		listView.setEmptyView(loadingView);
		adapter = new ContentListAdapter3(context, contents, groups);
		footer = (TextView) LayoutInflater.from(context).inflate(R.layout.new_footer_small, null);
		// The footer is added before setAdapter, because older ListView versions only accept
		// footers added before an adapter is set.
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new HotRefreshListener(this));
		// The scroll listener pauses image loading on both touch scroll and fling, and it toggles
		// hintView.
		listView.setOnScrollListener(new HotScrollListener(this,
				MyApp.imageLoader, true, true));
		listView.setOnItemClickListener(new HotItemClickListener(this));
	}

	// 请求热门列表
	public void loadHotData(boolean refresh) {
		// Only member_id is posted; the refresh flag travels to HotDataCallback, which passes it
		// on to onHotResponse.
		Map<String, String> hspostMap = new HashMap<String, String>();
		hspostMap.put("member_id", MyApp.memberId);
		
		new ErrorReportRequest(hotUrl, hspostMap, hspostMap, new HotDataCallback(this, refresh));
	}

	public ListView getListView_hot() {
		return listView;
	}

	public void setListView_hot(ListView listView_hot) {
		this.listView = listView_hot;
	}

	public ContentListAdapter3 getMyHotAdapter() {
		return adapter;
	}

	public void setMyHotAdapter(ContentListAdapter3 myHotAdapter) {
		this.adapter = myHotAdapter;
	}

	public List<Content_Lastest> getmList_hot() {
		return contents;
	}

	/**
	 * Replacing the list here does not touch the adapter, which was given the earlier instance in
	 * initHot.
	 */
	public void setmList_hot(List<Content_Lastest> list_hot) {
		this.contents = list_hot;
	}

	public Map<String, GroupItem_Lastest> getmMap_hot() {
		return groups;
	}

	public void setmMap_hot(Map<String, GroupItem_Lastest> hot_map) {
		this.groups = hot_map;
	}
}
