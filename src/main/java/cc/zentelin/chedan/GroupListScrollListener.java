/*
 * Drives a scroll-to-top view and an end-of-list toast for a list. While a touch scroll or fling
 * is in progress, onScroll hides the view when the first visible row moves down and shows it when
 * the row moves back up. onScrollStateChanged sets that scrolling flag, toasts when scrolling
 * stops at the end, and hides the view once the list rests at row 0.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cc.zentelin.chedan.ui.ToastUtil;

class GroupListScrollListener implements OnScrollListener {

	final MainActivity activity;
	
	GroupListScrollListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	/**
	 * Gates the show and hide logic in onScroll, so onScroll calls made while idle leave the view
	 * alone.
	 */
	private boolean scrolling;
	/**
	 * First visible row at the last direction change, e.g. moving from 3 to 5 hides the view and
	 * stores 5.
	 */
	private int lastScrollPosition;
	private boolean reachedEnd;
	
       @Override  
       public void onScroll(AbsListView view, int firstVisibleItem,  
               int visibleItemCount, int totalItemCount) {
    	   // True when the last visible row is the last item, e.g. 10 + 5 == 15; an empty list (0
    	   // + 0 == 0) also counts as the end.
    	   reachedEnd = firstVisibleItem + visibleItemCount == totalItemCount;
    	   if (scrolling) {
    		   if (firstVisibleItem > lastScrollPosition) {
        		   activity.scrollTopView.setVisibility(View.GONE);
        		   lastScrollPosition = firstVisibleItem;
        	   }else if (firstVisibleItem < lastScrollPosition) {
        		   activity.scrollTopView.setVisibility(View.VISIBLE);
        		   lastScrollPosition = firstVisibleItem;
        	   }
    	   }
    	   
       }  
     
       @Override  
       public void onScrollStateChanged(AbsListView view, int scrollState) {
    	   
    	   // The toast appears when scrolling stops at the bottom.
    	   if (reachedEnd && scrollState == SCROLL_STATE_IDLE) {
    		   ToastUtil.show(activity, "别再往下扯了~~");
    	   }
    	   
    	   switch (scrollState) {  
           // 当屏幕停止滚动时  
           case OnScrollListener.SCROLL_STATE_IDLE:  
        	   scrolling = false;
        	   if (view.getFirstVisiblePosition() == 0) {
        		   activity.scrollTopView.setVisibility(View.GONE);
				}
               break;  
           // 当屏幕滚动且用户使用的触碰或手指还在屏幕上时  
           case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
        	   scrolling = true;
               break;  
           // 由于用户的操作，屏幕产生惯性滚动时  
           case OnScrollListener.SCROLL_STATE_FLING: 
        	   scrolling = true;
               break;  
           }  
       }  
}
