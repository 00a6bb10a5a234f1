/*
 * Drives the funny-pictures page: initPicture wires a swipe-refresh ListView and its adapter to
 * the shared contents and groups, and loadPictureData requests image items through the app's
 * Volley queue. onPictureResponse decodes a reply, replaces the list or puts the new items in
 * front of it, notifies the adapter, and saves the list and cursors in the "data" preferences. The
 * finished flag ties replies to paging: onPictureResponse sets it, and PictureScrollListener, near
 * the list's end, calls loadMorePictures and clears it, so only one load-more waits at a time.
 * initPicture must run before any reply, because onPictureResponse uses its adapter.
 */
package cc.zentelin.chedan.choiceness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import cc.zentelin.chedan.adapter.ContentListAdapter;
import cc.zentelin.chedan.util.LatestContentUrl;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//本文件负责趣图页面
public class PictureController {

	private LoginShareTip host;
	/**
	 * Hidden by PictureScrollListener when the list scrolls down, shown when it scrolls up, and
	 * hidden when scrolling stops at the top.
	 */
	TextView tipView;
	SwipeRefreshLayout refreshLayout;
	Context context;
	// 首页传入的handler
	private Handler handler;
	/**
	 * Created in initPicture; onPictureResponse notifies it after each list change.
	 */
	ContentListAdapter adapter;

	private ListView listView;
	private ProgressBar loadingView;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor = null;
	/**
	 * Shared with the adapter and filled in place by onPictureResponse; loadMorePictures reads its
	 * last item's id.
	 */
	List<Content_Lastest> contents = new ArrayList<Content_Lastest>();
	Map<String, GroupItem_Lastest> groups = new HashMap<String, GroupItem_Lastest>();
	
	//标记本次响应已处理完毕的布尔变量
	boolean finished = false;
	/**
	 * Cursors restored in initPicture and sent by loadPictureData; each reply with content
	 * replaces them.
	 */
	String newId = "0";
	String oldId = "0";
	// 构造函数，传入上下文和handler
	public PictureController(Context context, Handler handler, LoginShareTip host, TextView tipView) {
		this.context = context;
		this.handler = handler;
		this.host = host;
		this.tipView = tipView;
	}

	// 解析http请求返回的信息，并将返回加载的首页资讯存放到编写好的数据源中
	final void onPictureResponse(String responseData, boolean refresh) {
		Log.d("趣图", "response -> " + responseData);
		// The exact empty-list reply and the timestamp error both set finished without changing
		// the list, so a later scroll near the end can ask for more.
		if (responseData != null
				&& responseData
						.equals("{\"status\":200,\"data\":{\"top\":0,\"content\":[],\"new_id\":0,\"old_id\":0,\"group\":[]}}")) {
			finished = true;
		} else if (responseData != null && responseData
				.equals("{\"message\":\"Bad Request : timestamp invalid\",\"status\":400}")) {
			ToastUtil.show(context, "加载失败，请调整您的系统时间后重试");
			finished = true;
		} else if (responseData != null && responseData.length() > 0) {
			String responseDataUTF8 = "";
			try {

				// Same recovery as the hot list: characters back to ISO-8859-1 bytes, then decoded
				// as UTF-8; if this fails, the empty string is rejected below.
				responseDataUTF8 = new String(responseData.getBytes("ISO-8859-1"), "utf-8");

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Here status 200 may appear anywhere in the body, not only at its start.
			if (responseDataUTF8.length() > 0
					&& responseDataUTF8.endsWith("}")
					&& responseDataUTF8.contains("\"status\":200")) {
				LastestBean bean = null;
				try {
					// A parse failure reports the body to the error endpoint and leaves finished
					// false, so the scroll listener starts no further load.
					bean = JSON.parseObject(responseDataUTF8, LastestBean.class);
				} catch (Exception e) {
					HashMap<String, String> params2 = new HashMap<String, String>();
					params2.put("title", "趣图最新json解析错误");
					params2.put("description", responseDataUTF8);
					new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",
							params2, params2, new EmptyDataListener(this));
				}
				if (bean != null) {
					if (bean.data != null) {
						if (bean.data.group != null) {
								if (bean.data.content != null
										&& bean.data.content.size() > 0) {
									preferences = context.getSharedPreferences("data",
											Context.MODE_PRIVATE);
									// 以键值对的方式存入数据
									editor = preferences.edit();
									groups.putAll(bean.data.group);
									// Batches of 20 or more replace the list; smaller ones go in
									// front of the current items without an id check. Example:
									// shown [A, B] and batch [C] give [C, A, B].
									if (bean.data.content.size() >= 20) {
										String codeListStr = "{  \"content\":"
												+ MyApp.objectToJsonDateSerializer(
														bean.data.content, "yyy_MM_dd:hh_mm_ss")
												+ ",\"group\":"
												+ MyApp.objectToJsonDateSerializer(
														bean.data.group, "yyy_MM_dd:hh_mm_ss") + "}";
										contents.clear();
										contents.addAll(bean.data.content);
										adapter.notifyDataSetChanged();
										editor.putString("PictureData",
												codeListStr);// 存入
										editor.commit();
									} else {
										//进行列表合成
										List<Content_Lastest> final_list = new ArrayList<Content_Lastest>();
										// The current list is copied aside before clearing, so it
										// can follow the new items.
										final_list.addAll(contents);
										contents.clear();
										contents.addAll(bean.data.content);
										contents.addAll(final_list);
										String codeListStr = "{  \"content\":"
												+ MyApp.objectToJsonDateSerializer(
														contents, "yyy_MM_dd:hh_mm_ss")
												+ ",\"group\":"
												+ MyApp.objectToJsonDateSerializer(
														groups, "yyy_MM_dd:hh_mm_ss") + "}";
										adapter.notifyDataSetChanged();
										editor.putString("PictureData",
												codeListStr);// 存入
										editor.commit();
									}
									oldId = bean.data.old_id;
									newId = bean.data.new_id;
									editor.putString("new_id_picture", newId);
									editor.putString("old_id_picture", oldId);
									editor.commit();
									// On the parse path, finished becomes true only here, after
									// the list and cursors are saved.
									finished = true;
								}
						}
					}
				}
			}
		}
	}
	
	//加载更多图片
	final void loadMorePictures(boolean refresh) {
				// Load-more asks content/more for 10 image items in time order, after the id of
				// the last shown item; with an empty list no last_id is sent.
				String url = MyApp.serverUrl + "content/more/?";
				Map<String, String> infoMap = new HashMap<String, String>();
				infoMap.put("member_id", MyApp.memberId);
				infoMap.put("group_id", "0");
				infoMap.put("type", "image");
				infoMap.put("order", "time");
				infoMap.put("sdate", "");
				infoMap.put("edate", "");
				infoMap.put("count", "10");
				if(contents != null && contents.size() > 0){
					infoMap.put("last_id", contents.get(contents.size() - 1).id);
				}
				new ErrorReportRequest(url, infoMap, infoMap,
						new MoreImagesListener(this));
	}

	// 初始化趣图列表的视图、适配器和监听器
	@SuppressLint("InlinedApi")
	public void initPicture(List<View> views) {
		// Restores the picture cursors saved by the last reply with content, or "0" on first run.
		preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		newId = preferences.getString("new_id_picture", "0");
		oldId = preferences.getString("old_id_picture", "0");
			loadingView = new ProgressBar(context);
			loadingView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Index 2 of the page views holds the picture page's refresh layout.
		refreshLayout = (SwipeRefreshLayout) views
				.get(2);

		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		listView = (ListView) refreshLayout.findViewById(R.id.main_pull_containers_picture);

		listView.setEmptyView(loadingView);
		// Besides the shared list and groups, the adapter gets the home page's handler, the
		// login-share host and a source tag.
		adapter = new ContentListAdapter(context, contents, groups,
				this.handler, host, "Picture_Viewpager_Main");
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new PictureRefreshListener(this));
		listView.setOnScrollListener(new PictureScrollListener(this,
				MyApp.imageLoader, true, true));
		listView.setOnItemClickListener(new ContentClickListener(this));
	}

	// 请求趣图列表，refresh为true时取20条，否则取9999条
	public void loadPictureData(boolean refresh) {
		String url = "";
		if (refresh) {
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "image", "20",
					newId, oldId);
		} else {
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "image", "9999",
					newId, oldId);
		}
		// Both counts send the current cursors; the request is queued as a POST, and the refresh
		// flag goes both to the request and to the response listener.
		MyApp.getRequestQueue(context).add(new ImagePageRequest(this,
				Method.POST, url, new ContentResponseListener(this, refresh),
				new ContentErrorListener(this), refresh));
	}

	public ListView getListView_picture() {
		return listView;
	}

	public void setListView_picture(ListView listView_picture) {
		this.listView = listView_picture;
	}

	public ContentListAdapter getMyPictureAdapter() {
		return adapter;
	}

	public void setMyPictureAdapter(ContentListAdapter myPictureAdapter) {
		this.adapter = myPictureAdapter;
	}

	public List<Content_Lastest> getmList_picture() {
		return contents;
	}

	/**
	 * Replacing the list here does not touch the adapter, which was given the earlier instance in
	 * initPicture.
	 */
	public void setmList_picture(List<Content_Lastest> list_picture) {
		this.contents = list_picture;
	}

	public Map<String, GroupItem_Lastest> getmMap_picture() {
		return groups;
	}

	public void setmMap_picture(Map<String, GroupItem_Lastest> picture_map) {
		this.groups = picture_map;
	}
}
