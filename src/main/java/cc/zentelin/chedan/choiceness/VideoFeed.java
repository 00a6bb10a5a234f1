/*
 * Keeps the state of the video feed tab along the same path as the text feed, with its own
 * preference keys. initVideo must run first: it restores the paging ids, takes the refresh layout
 * from index 4 of mViews and sets the adapter plus the refresh, scroll and item-click listeners.
 * loadVideoData queues a POST, handleResponse merges a latest-content reply into videoList and
 * videoGroups and caches both with the ids, and loadMore sends a 10-item request. Unlike the text
 * feed it keeps every item type and replaces the list once a reply holds 15 or more items.
 */
package cc.zentelin.chedan.choiceness;

import android.annotation.SuppressLint;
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
import cc.zentelin.chedan.adapter.ContentListAdapter;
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

public class VideoFeed {

	private LoginShareTip host;
	private Handler handler;
	private Editor editor = null;
	private SharedPreferences prefs;
	private ProgressBar emptyView;
	Context context;
	
	private ListView listView;
	ContentListAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	TextView tipView;
	
	/**
	 * Backing list given to the adapter in initVideo; handleResponse rebuilds it.
	 */
	List<Content_Lastest> videoList = new ArrayList<Content_Lastest>();
	Map<String, GroupItem_Lastest> videoGroups = new HashMap<String, GroupItem_Lastest>();
	
	/**
	 * Starts false; handleResponse sets it true after an empty page, a timestamp error or a stored
	 * page.
	 */
	boolean canLoadMore = false;
	
	/**
	 * Paging ids sent on each latest-content request; restored from new_id_video and old_id_video
	 * in initVideo.
	 */
	String newId = "0";
	String oldId = "0";
	
	public VideoFeed(Context c, Handler h, LoginShareTip host, TextView tv) {
		this.context = c;
		this.handler = h;
		this.host = host;
		this.tipView = tv;
	}
	
	final void handleResponse(String res, boolean refresh) {
		Log.d("视频", "response -> " + res);
		// Exact-text checks: an empty page or an invalid-timestamp error only reopen load-more,
		// with no list or id changes.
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
					// Raw bytes are recovered through ISO-8859-1; both charsets always exist in
					// Java, so the catch does not run in practice.
					unicodeStr = new String(res.getBytes("ISO-8859-1"),"utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				if (unicodeStr.length() > 0 && unicodeStr.endsWith("}") && unicodeStr.startsWith("{\"status\":200")) {
					LastestBean result = null;
					try {
						// A parse error is reported with the raw text; result stays null, so
						// nothing below runs.
						result = JSON.parseObject(unicodeStr, LastestBean.class);
					} catch (Exception e) {
						Map<String, String> par = new HashMap<String, String>();
						par.put("title", "视频最新json解析错误");
						par.put("description", unicodeStr);
						new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", par, par, new VideoNoopCallback(this));
					}
					if (result != null && result.data != null && result.data.group != null) {
						// An empty content list leaves the list, the ids and canLoadMore
						// unchanged.
						if (result.data.content != null && result.data.content.size() > 0) {
							prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
							editor = prefs.edit();
							this.videoGroups.putAll(result.data.group);
							// 15 or more items replace the list: a refresh of 20 returning 16
							// keeps just those 16, all types included, and caches only this
							// reply's groups.
							if (result.data.content.size() >= 15) {
								String jString = "{  \"content\":"
										+ MyApp.objectToJsonDateSerializer(result.data.content, "yyy_MM_dd:hh_mm_ss") + 
										",\"group\":" + MyApp.objectToJsonDateSerializer(result.data.group, "yyy_MM_dd:hh_mm_ss") + "}";
								videoList.clear();
								videoList.addAll(result.data.content);
								adapter.notifyDataSetChanged();
								editor.putString("VideoData", jString);
								editor.commit();
							} else {
								List<Content_Lastest> content = new ArrayList<Content_Lastest>();
								content.addAll(videoList);
								videoList.clear();
								videoList.addAll(result.data.content);
								videoList.addAll(content);
								String jString = "{  \"content\":"
										+ MyApp.objectToJsonDateSerializer(videoList, "yyy_MM_dd:hh_mm_ss") + 
										",\"group\":" + MyApp.objectToJsonDateSerializer(videoGroups, "yyy_MM_dd:hh_mm_ss") + "}";
								adapter.notifyDataSetChanged();
								editor.putString("VideoData", jString);
								editor.commit();
							}
							// Ids change only after a non-empty reply, then load-more opens again.
							this.oldId = result.data.old_id;
							this.newId = result.data.new_id;
							editor.putString("new_id_video", this.newId);
							editor.putString("old_id_video", this.oldId);
							editor.commit();
							this.canLoadMore = true;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Ten video items after the last shown id, or without last_id when the list is empty; the
	 * reply goes to VideoDataCallback.
	 */
	final void loadMore(boolean refresh) {
		String url = MyApp.serverUrl + "content/more/?";
		Map<String, String> par = new HashMap<String, String>();
		par.put("member_id", MyApp.memberId);
		par.put("group_id", "0");
		par.put("type", "video");
		par.put("order", "time");
		par.put("sdate", "");
		par.put("edate", "");
		par.put("count", "10");
		if (this.videoList != null && this.videoList.size() >0) {
			par.put("last_id", this.videoList.get(this.videoList.size() - 1).id);
		}
		new ErrorReportRequest(url, par, par, new VideoDataCallback(this));
	}

	public ListView getListView_video() {
		return listView;
	}

	public ContentListAdapter getMyVideoAdapter() {
		return adapter;
	}

	public List<Content_Lastest> getmList_video() {
		return videoList;
	}

	public Map<String, GroupItem_Lastest> getmMap_video() {
		return videoGroups;
	}

	/**
	 * Must run before any load, since handleResponse uses the adapter set here; the list is
	 * video_list inside the refresh layout, and the adapter also gets a tag string.
	 */
	@SuppressLint("InlinedApi")
	public void initVideo(List<View> mViews) {
		this.prefs = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
		this.newId = this.prefs.getString("new_id_video", "0");
		this.oldId = this.prefs.getString("old_id_video", "0");
		this.emptyView = new ProgressBar(context);
		this.emptyView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.refreshLayout = (SwipeRefreshLayout) mViews.get(4);
		this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		this.listView = (ListView) this.refreshLayout.findViewById(R.id.video_list);
		this.listView.setEmptyView(this.emptyView);
		this.adapter = new ContentListAdapter(context, this.videoList, this.videoGroups, this.handler, host,"Video_Viewpager_Main");
		this.listView.setAdapter(this.adapter);
		this.refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
		this.listView.setOnScrollListener(new VideoScrollListener(this, MyApp.imageLoader, true, true));
		this.listView.setOnItemClickListener(new VideoItemClickListener(this));
	}

	public void loadVideoData(boolean refresh) {
		String url;
		// A refresh asks for 20 items, otherwise 9999.
		if (refresh) {
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "video", "20", this.newId, this.oldId);
		} else {
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "video", "9999", this.newId, this.oldId);
		}
		MyApp.getRequestQueue(context).add(new VideoListRequest(this, Method.POST, url, new VideoResponseListener(this, refresh), new VideoErrorListener(this),refresh));
	}

	public void setListView_video(ListView listView_video) {
		this.listView = listView_video;
	}

	public void setMyVideoAdapter(ContentListAdapter myVideoAdapter) {
		this.adapter = myVideoAdapter;
	}

	/**
	 * Swaps the list that handleResponse and loadMore read; the adapter was built with the list
	 * passed in initVideo.
	 */
	public void setmList_video(List<Content_Lastest> mList_video) {
		this.videoList = mList_video;
	}

	public void setmMap_video(Map<String, GroupItem_Lastest> mMap_video) {
		this.videoGroups = mMap_video;
	}
}
