/*
 * Applies one favorites response to OtherActivity's shared list state. An exact empty-payload
 * string stops paging, and on a first load shows the empty view and drops the footer. The literal
 * "error" shows a network toast and stops paging. Any other response is re-decoded, parsed into a
 * LastestBean, and merged into contents and groupItems before the adapter refreshes; a parse
 * failure sends an error report. canLoadMore is the flag OtherPagedScrollListener checks before
 * asking for the next page, and lastFavoriteId is the cursor it passes.
 */
package cc.zentelin.chedan;

import android.util.Log;
import android.view.View;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles one page of the favorites list; append and page come from the caller and decide
 * whether the end marker shows and whether the list is cleared first.
 */
class OtherFavoriteCallback implements DataCallback {

    final OtherActivity activity;
    private final boolean append;
    private final int page;

    OtherFavoriteCallback(OtherActivity activity, boolean append, int page) {
        this.activity = activity;
        this.append = append;
        this.page = page;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("other收藏", "==" + data);
        // This is an exact string match, so it only catches the empty case if the server's key
        // order and spacing match byte for byte; any other empty reply falls through to parsing.
        if (data.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
            // On an appended page the items already shown stay, and only paging stops.
            if (!this.append) {
                this.activity.emptyView.setVisibility(View.VISIBLE);
                this.activity.contentList.removeFooterView(this.activity.contentFooter);
            }
            this.activity.canLoadMore = false;
        } else if (data.equals("error")) {
            ToastUtil.show(this.activity, "网络异常，请检查连接");
            this.activity.canLoadMore = false;
        } else {
            if (data != null && data.length() > 0) {
                String jsonString = "";
                try {
                    // re-decode the raw response as UTF-8
                    jsonString = new String(data.getBytes("ISO-8859-1"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If the encoding call failed, jsonString stays empty and parsing is skipped; the
                // brace checks keep payloads that are not JSON objects away from fastjson.
                if (jsonString.length() > 0 && jsonString.startsWith("{") && jsonString.endsWith("}")) {
                    LastestBean bean = null;
                    try {
                        bean = JSON.parseObject(jsonString, LastestBean.class);
                    } catch (Exception e) {
                        Map<String, String> params = new HashMap<>();
                        params.put("title", "我的收藏json解析错误");
                        params.put("description", jsonString);
                        // The reply to the report is ignored by OtherFavoriteErrorCallback; bean
                        // stays null, so nothing is merged.
                        new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params,
                                new OtherFavoriteErrorCallback(this));
                    }
                    // All four levels must be present, so a response without group is dropped
                    // entirely even if it has content.
                    if (bean != null && bean.data != null && bean.data.content != null && bean.data.group != null) {
                        // Page 0 replaces the list and any later page appends to it.
                        if (this.page == 0) this.activity.contents.clear();
                        this.activity.contents.addAll(bean.data.content);
                        int current = bean.data.content.size();
                        // lastId is the last item's id and is the cursor for the next load; a
                        // non-numeric id throws NumberFormatException.
                        if (current - 1 >= 0) {
                            this.activity.lastFavoriteId = Integer.parseInt(bean.data.content.get(current - 1).id);
                        }
                        // putAll overwrites group entries whose keys repeat from earlier pages.
                        this.activity.groupItems.putAll(bean.data.group);
                        this.activity.contentAdapter.notifyDataSetChanged();
                    }
                }
            }
            // This runs for every non-empty, non-error response, including empty strings and ones
            // that failed to parse, so further scrolling can request again.
            this.activity.canLoadMore = true;
        }
    }
}
