/*
 * Keeps the state of the text feed tab and moves it between server, list view and local storage.
 * initText must run first: it restores the paging ids from the "data" preferences and builds the
 * refresh layout, list, adapter and listeners that the reply handlers later touch. loadTextData
 * queues a POST whose reply reaches handleResponse through TextResponseListener, which merges new
 * items into textList and textGroups and caches them and the ids as JSON. Scrolling near the end
 * calls loadMore, whose reply MoreTextListener appends, and canLoadMore is the gate these classes
 * share for starting a load-more.
 */
package cc.zentelin.chedan.choiceness;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.adapter.ContentAdapter;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.util.LatestContentUrl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextFeed {

	private LoginShareTip host;
	private Handler handler;
	private Editor editor = null;
	private SharedPreferences prefs;
	private ProgressBar emptyView;
	Context context;
	
	private ListView listView;
	ContentAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	TextView tipView;
	
	/**
	 * Backing list handed to the adapter in initText; filled by handleResponse and
	 * MoreTextListener.
	 */
	List<Content_Lastest> textList = new ArrayList<Content_Lastest>();
	Map<String, GroupItem_Lastest> textGroups = new HashMap<String, GroupItem_Lastest>();
	
	/**
	 * False until a reply or error arrives, so scrolling cannot start a load-more before the first
	 * load answers.
	 */
	boolean canLoadMore = false;
	
	/**
	 * Paging ids sent with every latest-content request; restored in initText and replaced after
	 * each non-empty reply.
	 */
	String newId = "0";
	String oldId = "0";
	
	public TextFeed(Context c, Handler h, LoginShareTip host, TextView tv) {
		this.context = c;
		this.handler = h;
		this.host = host;
		this.tipView = tv;
	}
	
	final void handleResponse(String res, boolean refresh) {
		Log.d("段子", "response -> " + res);
		// Two exact reply texts come first: an empty page and an invalid-timestamp error only
		// reopen load-more, the latter with a toast; anything else must, after decoding, begin as
		// a status-200 object and end with a brace.
		if (res != null
				&& res.equals("{\"status\":200,\"data\":{\"top\":0,\"content\":[],\"new_id\":0,\"old_id\":0,\"group\":[]}}")) {
			this.canLoadMore = true;
		} else if((res != null)
				&& res.equals("{\"message\":\"Bad Request : timestamp invalid\",\"status\":400}")) {
			ToastUtil.show(context,"加载失败，请调整您的系统时间后重试");
			this.canLoadMore = true;
		} else {
			if (res != null && res.length() > 0) {
				// re-decode the body as UTF-8
				String unicodeStr = "";
				try {
					// Both charsets are always present in Java, so the catch does not run in
					// practice and unicodeStr holds the decoded text.
					unicodeStr = new String(res.getBytes("ISO-8859-1"),"utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				unicodeStr.startsWith("{\"status\":200");
				if (unicodeStr.length() > 0 && unicodeStr.endsWith("}") && unicodeStr.startsWith("{\"status\":200")) {
					LastestBean result = null;
					// On a parse failure the raw text is reported to the server and result stays
					// null, so the checks below skip every update and leave canLoadMore as it was.
					try {
						result = JSON.parseObject(unicodeStr, LastestBean.class);
					} catch (Exception e) {
						Map<String, String> par = new HashMap<String, String>();
						par.put("title", "段子最新json解析错误");
						par.put("description", unicodeStr);
						new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", par, par, new TextReportListener(this));
					}
					// An empty content list changes nothing, not even the ids.
					if (result != null && result.data != null && result.data.group != null) {
						if (result.data.content != null && result.data.content.size() > 0) {
							prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
							editor = prefs.edit();
							// Groups are merged before the branch, so both paths keep groups from
							// earlier replies in memory.
							this.textGroups.putAll(result.data.group);
							// A full page (a refresh asks for 20) replaces the list: 20 items of
							// which 18 are text leave textList with those 18, and the cache then
							// holds only this reply's groups.
							if (result.data.content.size() >= 20) {
								List<Content_Lastest> content = new ArrayList<Content_Lastest>();
								for (int i = 0; i < result.data.content.size(); i++) {
									Content_Lastest cl = result.data.content.get(i);
									if (cl.type.equals("text")) {
										content.add(cl);
									}
								}
								String jString = "{  \"content\":"
										+ MyApp.objectToJsonDateSerializer(content, "yyy_MM_dd:hh_mm_ss") + 
										",\"group\":" + MyApp.objectToJsonDateSerializer(result.data.group, "yyy_MM_dd:hh_mm_ss") + "}";
								textList.clear();
								textList.addAll(content);
								adapter.notifyDataSetChanged();
								editor.putString("TextData", jString);
								editor.commit();
							} else {
								// A short page holds only new items: 5 new text items placed ahead
								// of 30 kept ones give 35, newest first, and the whole list with
								// all groups is cached.
								List<Content_Lastest> content = new ArrayList<Content_Lastest>();
								content.addAll(textList);
								textList.clear();
								List<Content_Lastest> content2 = new ArrayList<Content_Lastest>();
								for (int i = 0; i < result.data.content.size(); i++) {
									Content_Lastest cl = result.data.content.get(i);
									if (cl.type.equals("text")) {
										content2.add(cl);
									}
								}
								textList.addAll(content2);
								textList.addAll(content);
								String jString = "{  \"content\":"
										+ MyApp.objectToJsonDateSerializer(textList, "yyy_MM_dd:hh_mm_ss") + 
										",\"group\":" + MyApp.objectToJsonDateSerializer(textGroups, "yyy_MM_dd:hh_mm_ss") + "}";
								adapter.notifyDataSetChanged();
								editor.putString("TextData", jString);
								editor.commit();
							}
							// Ids are stored only after a non-empty page, so the next request
							// continues from this reply.
							this.oldId = result.data.old_id;
							this.newId = result.data.new_id;
							editor.putString("new_id_text", this.newId);
							editor.putString("old_id_text", this.oldId);
							editor.commit();
							this.canLoadMore = true;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Asks for 10 items after the last shown id; with an empty list no last_id is sent. The reply
	 * goes to MoreTextListener, not to handleResponse.
	 */
	final void loadMore(boolean refresh) {
		String url = MyApp.serverUrl + "content/more/?";
		Map<String, String> par = new HashMap<String, String>();
		par.put("member_id", MyApp.memberId);
		par.put("group_id", "0");
		par.put("type", "text");
		par.put("order", "time");
		par.put("sdate", "");
		par.put("edate", "");
		par.put("count", "10");
		if (this.textList != null && this.textList.size() >0) {
			par.put("last_id", this.textList.get(this.textList.size() - 1).id);
		}
		new ErrorReportRequest(url, par, par, new MoreTextListener(this));
	}

	public ListView getListView_text() {
		return listView;
	}

	public ContentAdapter getMyTextAdapter() {
		return adapter;
	}

	public List<Content_Lastest> getmList_text() {
		return textList;
	}

	public Map<String, GroupItem_Lastest> getmMap_text() {
		return textGroups;
	}

	/**
	 * Must run before any load, since handleResponse and the listeners use the adapter and
	 * refreshLayout set here; the refresh layout is taken from index 3 of mViews with the
	 * text_list ListView inside it.
	 */
	public void initText(List<View> mViews) {
		this.prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
		this.newId = this.prefs.getString("new_id_text", "0");
		this.oldId = this.prefs.getString("old_id_text", "0");
		this.emptyView = new ProgressBar(context);
		this.emptyView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.refreshLayout = (SwipeRefreshLayout) mViews.get(3);
		this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		this.listView = (ListView) this.refreshLayout.findViewById(R.id.text_list);
		// The progress bar shows while the list has no items.
		this.listView.setEmptyView(this.emptyView);
		this.adapter = new ContentAdapter(context, this.textList, this.textGroups, this.handler, host);
		this.listView.setAdapter(this.adapter);
		this.refreshLayout.setOnRefreshListener(new TextRefreshListener(this));
		// Both pause flags are true, so image loading pauses during touch scrolls and flings.
		this.listView.setOnScrollListener(new FeedScrollListener(this, MyApp.imageLoader, true, true));
	}

	public void loadTextData(boolean refresh) {
		String url;
		// A refresh asks for 20 items, otherwise 9999; TextRequest repeats the same count and ids
		// in the POST body.
		if (refresh) {
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "text", "20", this.newId, this.oldId);
		} else {
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "text", "9999", this.newId, this.oldId);
		}
		MyApp.getRequestQueue(context).add(new TextRequest(this, Method.POST, url, new TextResponseListener(this, refresh), new TextErrorListener(this),refresh));
	}

	public void setListView_text(ListView listView_text) {
		this.listView = listView_text;
	}

	public void setMyTextAdapter(ContentAdapter myTextAdapter) {
		this.adapter = myTextAdapter;
	}

	/**
	 * Swaps the list that handleResponse, loadMore and MoreTextListener use; the adapter was built
	 * with the list passed in initText.
	 */
	public void setmList_text(List<Content_Lastest> mList_text) {
		this.textList = mList_text;
	}

	public void setmMap_text(Map<String, GroupItem_Lastest> mMap_text) {
		this.textGroups = mMap_text;
	}
	
}
