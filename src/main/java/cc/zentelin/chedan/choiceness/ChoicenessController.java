/*
 * Runs a content list whose header is a banner pager, and keeps the list in the "data"
 * SharedPreferences. initChoiceness restores the saved ids and top count, then builds the list,
 * the header and their listeners. It must run before the loading methods, because they use
 * adapter, preferences, viewPager and indexLayout. onChoicenessResponse merges a response into
 * contents and mapChoiceness, saves them as JSON with the new ids and sets loadFinished.
 * ChoicenessScrollListener calls loadMoreContents only while loadFinished is true. loadBanner
 * rebuilds the banner views and index dots from the cached banner JSON.
 */
package cc.zentelin.chedan.choiceness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.Data_Slide;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.Bean.SildeBean;
import cc.zentelin.chedan.Bean.Slide;
import cc.zentelin.chedan.View.CustomViewPager;
import cc.zentelin.chedan.adapter.ContentListAdapter;
import cc.zentelin.chedan.adapter.ImagePagerAdapter;
import cc.zentelin.chedan.ui.DurationScroller;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;
import cc.zentelin.chedan.ui.ToastUtil;
import cc.zentelin.chedan.util.LatestContentUrl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoicenessController
{
	/**
	 * Backing list handed to the adapter at construction, so changes show after
	 * notifyDataSetChanged. Its first topCount entries are dropped and replaced when a batch of
	 * fewer than 20 items arrives.
	 */
	List<Content_Lastest> contents;
	/**
	 * onChoicenessResponse merges into this map with putAll, so keys from earlier responses stay.
	 */
	Map<String, GroupItem_Lastest> mapChoiceness;
	ContentListAdapter adapter;
	private ProgressBar emptyView;
	private ListView listViewChoiceness;
	SwipeRefreshLayout refreshLayout;
	CustomViewPager viewPager;
	ImagePagerAdapter headViewAdapter;
	private View headView;
	LinearLayout indexLayout;
	Context context;
	Handler handler;
	String newId;
	String oldId;
	/**
	 * Number of leading entries in contents that the next small batch replaces. It is restored
	 * from "ChoicenessData_top".
	 */
	private int topCount;
	private ViewGroup.LayoutParams pagerParams;
	/**
	 * Gate read by the scroll listener. It is set true after a response is handled or found empty,
	 * and cleared when a load-more starts.
	 */
	boolean loadFinished;
	SharedPreferences preferences;
	SharedPreferences.Editor editor = null;
	SildeBean slideData;
	ArrayList<ImageView> bannerViews;
	DurationScroller scroller;
	int slideCount;
	int bannerMessage;
	BannerHandler bannerHandler;
	boolean bannerEnabled;
	int pageIndex;
	private LoginShareTip loginShareTip;
	View tipView;


	public ChoicenessController(Context context, Handler handler, LoginShareTip loginShareTip, View tipView)
	{
		contents = new ArrayList<Content_Lastest>();
		mapChoiceness = new HashMap<String, GroupItem_Lastest>();
		loadFinished = false;
		topCount = 0;
		bannerViews = new ArrayList<ImageView>();
		bannerMessage = 1;
		bannerHandler = new BannerHandler(this, new WeakReference<ChoicenessController>(this));
		pageIndex = 0;
		// Placeholder ids until initChoiceness reads the saved ones.
		newId = "0";
		oldId = "0";
		slideData = null;
		slideCount = 0;
		bannerEnabled = true;
		this.context = context;
		this.handler = handler;
		this.loginShareTip = loginShareTip;
		this.tipView = tipView;
	}

	private void initHeadView()
	{
		// Inflated with no parent. initChoiceness adds it to the list as a header.
		headView = LayoutInflater.from(context).inflate(R.layout.content_list_head, null);
		viewPager = (CustomViewPager)headView.findViewById(R.id.view_pager_content_list_head);
		headViewAdapter = new ImagePagerAdapter(context, viewPager, bannerViews, bannerHandler);
		try
		{
			// Swaps ViewPager's private mScroller for a DurationScroller through reflection, so
			// page changes are animated by it. If reflection fails, the error is printed and the
			// default scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new DurationScroller(viewPager.getContext());
			mScroller.set(viewPager, scroller);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		indexLayout = (LinearLayout)headView.findViewById(R.id.linearLayout_index);
		FrameLayout.LayoutParams indexLayoutParams = (FrameLayout.LayoutParams)((View)indexLayout.getParent()).getLayoutParams();
		// The banner height is displayScale*400/1000. The dots sit at 90% of that height: a
		// displayScale of 1080 gives a height of 432 and a top margin of (int)(432*0.9) = 388.
		indexLayoutParams.setMargins(0, (int)((MyApp.displayScale * 400/1000) * 0.9), 0, 0);
		((View)indexLayout.getParent()).setLayoutParams(indexLayoutParams);
		pagerParams = viewPager.getLayoutParams();
		// The banner is displayScale wide and 40% of that tall, a 5:2 ratio.
		pagerParams.width = MyApp.displayScale;
		pagerParams.height = MyApp.displayScale * 400/1000;
		viewPager.setLayoutParams(pagerParams);
		viewPager.setAdapter(headViewAdapter);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ChoicenessPageChangeListener(this));
		// Schedules the first message with what = 1 on bannerHandler, 4000 ms after setup.
		bannerHandler.sendEmptyMessageDelayed(1, 4000);
	}


	@SuppressWarnings("rawtypes")
	final void onChoicenessResponse(String response, boolean isRefresh)
	{
		Log.d("精选", "response -> " + response);
		// This exact empty-payload body means there is nothing new. loadFinished is set without
		// touching contents.
		if (response != null && response.equals("{\"status\":200,\"data\":{\"top\":0,\"content\":[],\"new_id\":0,\"old_id\":0,\"group\":[]}}"))
			loadFinished = true;
		else if (response != null && response.equals("{\"message\":\"Bad Request : timestamp invalid\",\"status\":400}"))
		{
			ToastUtil.show(context, "加载失败，请调整您的系统时间后重试");
			loadFinished = true;
		}
		else if (response != null && response.length() > 0)
		{
			String utf8Response = "";
			try
			{
				// Reads the characters back as ISO-8859-1 bytes and decodes them as UTF-8. If this
				// fails, utf8Response stays empty and the check below skips parsing.
				utf8Response = new String(response.getBytes("ISO-8859-1"), "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			// Only a body that starts with status 200 and ends with a brace is parsed. Anything
			// else leaves state and loadFinished unchanged.
			if (utf8Response.length() > 0 && utf8Response.endsWith("}") && utf8Response.startsWith("{\"status\":200"))
			{
				LastestBean choicenessBean = null;
				try
				{
					choicenessBean = JSON.parseObject(utf8Response, LastestBean.class);
				}
				catch (Exception e)
				{
					Map<String, String> errorMap = new HashMap<String, String>();
					errorMap.put("title", "精选最新 json解析错误");
					errorMap.put("description", utf8Response);
					new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", errorMap, errorMap, new ChoicenessNoopCallback(this));
				}
				// A response with empty content, or with no group map, changes nothing and leaves
				// loadFinished unchanged.
				if (choicenessBean != null && choicenessBean.data != null && choicenessBean.data.group != null && choicenessBean.data.content != null && choicenessBean.data.content.size() > 0)
				{
					preferences = context.getSharedPreferences("data", context.MODE_PRIVATE);
					editor = preferences.edit();
					mapChoiceness.putAll(choicenessBean.data.group);
					String data;
					// A batch of 20 or more replaces the whole list. A smaller one is placed ahead
					// of the current items, after the old top block is dropped.
					if (choicenessBean.data.content.size() >= 20)
					{
						// The cache is a JSON object of content and group, assembled by string
						// concatenation and stored under "ChoicenessData". In this branch only the
						// response's own items and groups are saved.
						data = "{  \"content\":"
								+ MyApp.objectToJsonDateSerializer(choicenessBean.data.content, "yyy_MM_dd:hh_mm_ss")
								+ ",\"group\":"
								+ MyApp.objectToJsonDateSerializer(choicenessBean.data.group, "yyy_MM_dd:hh_mm_ss")
								+"}";
						if (choicenessBean.data.top != null && choicenessBean.data.top.length() > 0)
						{
							// A top value that isn't numeric throws NumberFormatException here.
							topCount = Integer.parseInt(choicenessBean.data.top);
							editor.putInt("ChoicenessData_top", topCount);
						}
						contents.clear();
						contents.addAll(choicenessBean.data.content);
						adapter.notifyDataSetChanged();
						editor.putString("ChoicenessData", data);
						editor.commit();
					}
					else
					{
						// Example: 30 items with topCount 3 and a 5-item batch keep items 3..29
						// (27 of them), giving 5 + 27 = 32. topCount must not exceed
						// contents.size(), or subList throws.
						List<Content_Lastest> currentList = new ArrayList<Content_Lastest>();
						currentList.addAll(contents.subList(topCount, contents.size()));
						contents.clear();
						contents.addAll(choicenessBean.data.content);
						contents.addAll(currentList);
						// Unlike the branch above, this one saves the merged list and the whole
						// accumulated map.
						data = "{  \"content\":"
								+ MyApp.objectToJsonDateSerializer(contents, "yyy_MM_dd:hh_mm_ss")
								+ ",\"group\":"
								+ MyApp.objectToJsonDateSerializer(mapChoiceness, "yyy_MM_dd:hh_mm_ss")
								+"}";
						adapter.notifyDataSetChanged();
						editor.putString("ChoicenessData", data);
						editor.commit();
						// topCount is updated only after the merge, so the merge used the previous
						// response's value.
						if (choicenessBean.data.top != null && choicenessBean.data.top.length() > 0)
						{
							topCount = Integer.parseInt(choicenessBean.data.top);
							editor.putInt("ChoicenessData_top", topCount);
							editor.commit();
						}
					}
					// These ids are saved and sent with the next loadChoicenessData call.
					oldId = choicenessBean.data.old_id;
					newId = choicenessBean.data.new_id;
					editor.putString("new_id_choiceness", newId);
					editor.putString("old_id_choiceness", oldId);
					editor.commit();
					// Set only after a successful merge.
					loadFinished = true;
				}
			}
		}
	}


	final void loadMoreContents(boolean isRefresh)
	{
		// Asks for 10 more items of type choice, ordered by time.
		String url = MyApp.serverUrl + "content/more/?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("group_id", "0");
		params.put("type", "choice");
		params.put("order", "time");
		params.put("sdate", "");
		params.put("edate", "");
		params.put("count", "10");
		// last_id is the id of the current last item, and it is left out while the list is empty.
		if (contents != null && contents.size() > 0)
			params.put("last_id", contents.get(contents.size() - 1).id);
		// The reply goes to ChoicenessDataCallback.
		new ErrorReportRequest(url, params, params, new ChoicenessDataCallback(this));
	}


	final void loadBanner()
	{
		// preferences must already be set, by initChoiceness or by a handled response.
		String bannerData = preferences.getString("BannerData", "");
		if (bannerData != null && bannerData.length() > 0 && bannerData.startsWith("{") && bannerData.endsWith("}"))
		{
			Data_Slide banner = null;
			try
			{
				banner = JSON.parseObject(bannerData, Data_Slide.class);
			}
			catch (Exception e)
			{
				Map<String, String> errorMap = new HashMap<String, String>();
				errorMap.put("title", "幻灯缓存json解析错误");
				errorMap.put("description", bannerData);
				new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", errorMap, errorMap, new NoopDataCallback(this));
			}
			if (banner != null && banner.slide != null)
			{
				int count = banner.slide.size();
				// With a single slide, swiping is turned off.
				if (count == 1)
					viewPager.setScrollEnabled(false);
				else
					viewPager.setScrollEnabled(true);
				// bannerViews is the same list given to headViewAdapter, so it is cleared and
				// refilled in place, then the adapter is notified.
				bannerViews.clear();
				if (banner != null && banner.slide != null)
				{
					for (int i = 0; i < count; i ++)
					{
						Slide slide = banner.slide.get(i);
						// A slide with no image gets no view.
						if (slide != null && slide.image != null && slide.image.length() > 0)
					    {
							ImageView imageView = (ImageView)LayoutInflater.from(context).inflate(R.layout.bannerview_item, null);
							String slideType;
							Bundle bundle;
							bundle = new Bundle();
							// Each view's tag is a Bundle. "type" is always put, and the other
							// keys depend on the slide type. A slide whose type is null throws on
							// equals.
							slideType = banner.slide.get(i).type;
							bundle.putString("type", slideType);
							if (slideType.equals("article"))
							{
								bundle.putString("ImageUrl", banner.slide.get(i).image);
								bundle.putString("content_id", banner.slide.get(i).id);
								bundle.getBoolean("needJumpToReply", false);
								bundle.putString("from", "");
								bundle.getString("");
								bundle.putString("shareImageUrl", banner.slide.get(i).share_url);
							}
							else if (slideType.equals("poll"))
							{
								bundle.putString("ImageUrl", banner.slide.get(i).image);
								bundle.putString("title", banner.slide.get(i).title);
								bundle.putString("id", banner.slide.get(i).id);
								bundle.putString("shareUrl", banner.slide.get(i).share_url);
								bundle.putString("item_id", banner.slide.get(i).is_poll);
								bundle.putString("type", banner.slide.get(i).type);
								bundle.putBoolean("reply", true);
								// An is_favorite value of "1" marks the slide as collected.
								bundle.putBoolean("isCollected", banner.slide.get(i).is_favorite.equals("1") ? true : false);
							}
							else if (slideType.equals("webpage"))
							{
								// Replies are enabled only when reply is "allow".
								bundle.putBoolean("reply", banner.slide.get(i).reply.equals("allow") ? true : false);
								bundle.putString("ImageUrl", banner.slide.get(i).image);
								bundle.putString("title", banner.slide.get(i).title);
								bundle.putString("id", banner.slide.get(i).id);
								bundle.putString("shareUrl", banner.slide.get(i).share_url);
								bundle.putString("item_id", banner.slide.get(i).is_poll);
								bundle.putString("type", banner.slide.get(i).type);
								bundle.putBoolean("isCollected", banner.slide.get(i).is_favorite.equals("1") ? true : false);
							}
							imageView.setTag(bundle);
							bannerViews.add(imageView);
					    }
					}
					// Each dot is 6 dp square, converted to pixels. The 5 margins are raw pixels.
					LinearLayout.LayoutParams indexImageViewParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
					indexImageViewParams.setMargins(5, 0, 5, 0);
					indexLayout.removeAllViews();
					for (int i = 0; i < count; i ++)
					{
						ImageView indexImageView = new ImageView(context);
						indexImageView.setLayoutParams(indexImageViewParams);
						indexImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_normal));
						indexLayout.addView(indexImageView);
					}
					if (indexLayout.getChildCount() > 0)
						((ImageView)indexLayout.getChildAt(0)).setImageDrawable(context.getResources().getDrawable(R.drawable.dot_focus));//第一项的圆点是爆开的小点点
					headViewAdapter.notifyDataSetChanged();
					bannerHandler.sendEmptyMessageDelayed(1, 4000);
					// 100 - 100 % count is the largest multiple of count not above 100. For count
					// 3, 100 % 3 = 1 and the pager starts at 99. With no slides it starts at 100.
					int youAreHere = count == 0 ? 0 : (100 % count);
					viewPager.setCurrentItem(100 - youAreHere);
				}
			}
		}
	}


	public int getCurrentBannerCount()
	{
		return slideCount;
	}


	public ListView getListView_choiceness()
	{
		return listViewChoiceness;
	}


	public ContentListAdapter getMyChoicenessAdapter()
	{
		return adapter;
	}


	public BannerHandler getViewPagerHandler()
	{
		return bannerHandler;
	}


	public ImagePagerAdapter getheadViewAdapter()
	{
		return headViewAdapter;
	}


	public ArrayList<ImageView> getmBannerData()
	{
		return bannerViews;
	}


	public LinearLayout getmLinearLayout_index()
	{
		return indexLayout;
	}


	public List<Content_Lastest> getmList_choiceness()
	{
		return contents;
	}


	public Map<String, GroupItem_Lastest> getmMap_choiceness()
	{
		return mapChoiceness;
	}


	public CustomViewPager getmViewPager_headView()
	{
		return viewPager;
	}


	@SuppressLint("InlinedApi")
	public void initChoiceness(List<View> pages)
	{
		// Restores the ids and top count saved by onChoicenessResponse. Missing keys fall back to
		// "0" and 0.
		preferences = context.getSharedPreferences("data", context.MODE_PRIVATE);
		newId = preferences.getString("new_id_choiceness", "0");
		oldId = preferences.getString("old_id_choiceness", "0");
		topCount = preferences.getInt("ChoicenessData_top", 0);
		emptyView = new ProgressBar(context);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// pages.get(1) must be a SwipeRefreshLayout, or the cast throws.
		refreshLayout = (SwipeRefreshLayout) pages.get(1);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		listViewChoiceness = (ListView)refreshLayout.findViewById(R.id.listView_main_content_list);
		// The progress bar is shown while the adapter has no items.
		listViewChoiceness.setEmptyView(emptyView);
		// headView is created here, so this must come before addHeaderView. The header is added
		// before setAdapter, since older ListViews reject headers added after an adapter is set.
		initHeadView();
		adapter = new ContentListAdapter(context, contents, mapChoiceness, handler, loginShareTip, "Choiceness_Viewpager_Main");
		listViewChoiceness.addHeaderView(headView);
		listViewChoiceness.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new ChoicenessRefreshListener(this));
		listViewChoiceness.setOnScrollListener(new ChoicenessScrollListener(this, MyApp.imageLoader, true, true));
		listViewChoiceness.setOnItemClickListener(new ChoicenessItemClickListener(this));
	}


	public void loadChoicenessData(boolean isRefresh)
	{
		String url;
		// A refresh asks for 20 items, the threshold at which onChoicenessResponse replaces the
		// whole list. Otherwise it asks for 9999.
		if (isRefresh)
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "choice", "20", newId, oldId);
		else
			url = LatestContentUrl.getUrl(MyApp.memberId, "0", "choice", "9999", newId, oldId);
		// Goes on the app-wide request queue.
		RequestQueue requestQueue = MyApp.getRequestQueue(context);
		// isRefresh goes to both the request and its response listener.
		requestQueue.add(new ChoicenessRequest(this, Method.POST, url, new ChoicenessResponseListener(this, isRefresh), new ChoicenessErrorListener(this), isRefresh));
	}


	public void loadSildeData_choiceness(boolean isRefresh)
	{
		// Fetches slide data for the member. The reply goes to SlideDataCallback.
		String url = MyApp.serverUrl + "content/slide?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		new ErrorReportRequest(url, params, params, new SlideDataCallback(this));
	}


	public void setCurrentBannerCount(int currentBannerCount)
	{
		this.slideCount = currentBannerCount;
	}


	public void setListViewPos(int pos)
	{
		// Smooth scrolling needs API 8 or later; older devices jump to the position.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			listViewChoiceness.smoothScrollToPosition(pos);
		else
			listViewChoiceness.setSelection(pos);
	}


	public void setListView_choiceness(ListView listView_choiceness)
	{
		this.listViewChoiceness = listView_choiceness;
	}


	public void setMyChoicenessAdapter(ContentListAdapter adapter)
	{
		this.adapter = adapter;
	}


	public void setViewPagerHandler(BannerHandler bannerHandler)
	{
		this.bannerHandler = bannerHandler;
	}


	public void setmList_choiceness(List<Content_Lastest> contents)
	{
		this.contents = contents;
	}


	public void setmMap_choiceness(Map<String, GroupItem_Lastest> mapChoiceness)
	{
		this.mapChoiceness = mapChoiceness;
	}
}
