/*
 * Turns the detail response into screen state: it re-decodes the body as UTF-8, parses
 * brace-delimited JSON into detailBean, then sets the favorite icon, body content, title, group
 * name and avatar, and appends replies. A parse failure is reported to the server's
 * app/errorReport endpoint, and the view is filled only when detailBean, its data and data.content
 * are all non-null.
 */
package cc.zentelin.chedan;

import android.util.Log;
import android.view.View;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.DetailBean;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.LoginShareTip;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class DetailResponseCallback implements Response.Listener<String> {
    final DetailActivity activity;

    DetailResponseCallback(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("详情", "response -> " + response);
        // Cleared before any check, so a new request may start even when the body is empty or
        // cannot be parsed.
        activity.isRequesting = false;
        //json解析走起
        String infoJson = "";
        if(response != null && response.length() > 0) {
            activity.loadMoreLayout.setVisibility(View.GONE);
            // A fresh LoginShareTip is made for every non-empty response; DetailItemClickListener
            // shows it when no user name is stored.
            activity.tipManager = new LoginShareTip(activity);
            try {
                // The body is turned back into ISO-8859-1 bytes and read as UTF-8; if that throws,
                // infoJson stays empty and the check below skips parsing.
                infoJson = new String(response.getBytes("ISO-8859-1"), "utf-8");     //数据编码处理
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            if (infoJson.length() > 0 && infoJson.startsWith("{") && infoJson.endsWith("}")) {
                try {
                    activity.detailBean = JSON.parseObject(infoJson, DetailBean.class);
                } catch (Exception e){
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("title", "详情json解析错误");
                    paramsMap.put("description", infoJson);

                    new ErrorReportRequest(MyApp.serverUrl
                            + "app/errorReport?", paramsMap, paramsMap, new DetailErrorReportCallback(this));
                }
                if(activity.detailBean != null && activity.detailBean.data != null && activity.detailBean.data.content != null){
                    // Favorited content shows the filled heart and makes favoriteLoading visible;
                    // any other value shows the plain heart and hides it.
                    if(activity.detailBean.data.content.is_favorite.equals("1")) {
                        activity.isFavorite = true;
                        activity.favoriteIcon.setImageResource(R.drawable.love_active);
                        activity.favoriteLoading.setVisibility(View.VISIBLE);
                    } else {
                        activity.favoriteIcon.setImageResource(R.drawable.love);
                        activity.favoriteLoading.setVisibility(View.GONE);
                        activity.isFavorite = false;
                    }
                    if(activity.detailBean.data.content.content != null
                            && activity.detailBean.data.content.content.size() > 0
                            && activity.detailBean.data.content.content.get(0).data != null
                            && activity.detailBean.data.content.type != null){
                        // Text posts keep their first block's data in contentText; video posts
                        // drop the header view, which is why DetailItemClickListener does not
                        // shift video positions by one.
                        if(activity.detailBean.data.content.type.equals("text")){
                            activity.contentText = activity.detailBean.data.content.content.get(0).data;
                        }
                        else if(activity.detailBean.data.content.type.equals("video")){
                            if(activity.headerView != null) {
                                activity.listView.removeHeaderView(activity.headerView);
                            }
                        }
                    }
                    // Runs even when the content list failed the checks above, so populateContent
                    // receives whatever list was parsed.
                    activity.populateContent(activity.detailBean.data.content.content);
                    if(activity.detailBean.data.content.title != null && activity.detailBean.data.content.title.length() > 0){
                        activity.titleView.setVisibility(View.VISIBLE);
                        activity.titleView.setText(activity.detailBean.data.content.title);
                    }
                    if(activity.detailBean.data.group != null){
                        if(activity.detailBean.data.group.name != null && activity.detailBean.data.group.name.length() > 0){
                            activity.subtitleView.setVisibility(View.VISIBLE);
                            activity.subtitleView.setText(activity.detailBean.data.group.name);
                        }
                        if(activity.detailBean.data.group.image != null && activity.detailBean.data.group.image.length() > 0){
                            activity.groupImageUrl = activity.detailBean.data.group.image;
                            MyApp.imageLoader.displayImage(activity.groupImageUrl, activity.avatarView, activity.imageOptions, null);
                        }
                    }
                    if(activity.detailBean.data.replys != null && activity.detailBean.data.replys.size() > 0) {
                        // headerOffset records how many replies came with the detail, e.g. 5
                        // replies give 5; with none it is 0.
                        activity.headerOffset = activity.detailBean.data.replys.size();
                        activity.appendReplies(activity.detailBean.data.replys, true);
                    } else {
                        activity.headerOffset = 0;
                    }
                }
            }
        }
    }

}
