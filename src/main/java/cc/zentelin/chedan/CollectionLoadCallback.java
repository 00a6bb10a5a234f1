/*
 * Merges one page of a collection-list response into MyCollectionActivity's list state. The
 * response text goes through three cases: the exact empty-payload JSON string, the literal
 * "error", and anything else. Only the last case is re-decoded, parsed with fastjson into a
 * LastestBean, and merged into the activity's items and groupItems before the adapter is notified.
 * A parse failure builds an ErrorReportRequest for the server's app/errorReport path, carrying the
 * re-decoded text as its description. The page and append values chosen by the caller decide
 * whether the list is replaced or extended.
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

class CollectionLoadCallback implements DataCallback {
    /**
     * When false, an empty response makes headerImage the list's empty view; an appended page
     * leaves the current view setup untouched.
     */
    private final boolean append;
    /**
     * Zero means this response replaces the list, because items is cleared before the new content
     * is added; any other value appends.
     */
    private final int page;
    final MyCollectionActivity activity;

    CollectionLoadCallback(MyCollectionActivity activity, boolean append, int page) {
        this.activity = activity;
        this.append = append;
        this.page = page;
    }

    @Override
    public void onDataReceived(String result) {
        Log.d("\u6536\u85cf", "==" + result);
        // Only this exact string counts as empty; the same data with other spacing or key order
        // goes through the parsing branch instead.
        if (result.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
            if (!this.append) {
                this.activity.listView.setEmptyView(this.activity.headerImage);
            }
            this.activity.loading = false;
        } else if (result.equals("error")) {
            ToastUtil.show(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u8fde\u63a5");
            this.activity.loading = false;
        } else {
            if (result != null) {
                if (result.length() > 0) {
                    // The title bar is hidden for any non-empty response before parsing, so it
                    // stays hidden even if parsing fails.
                    this.activity.titleBar.setVisibility(View.GONE);
                    String formated = "";
                    try {
                        // re-decode the response text as UTF-8
                        formated = new String(result.getBytes("ISO-8859-1"), "utf-8");
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    if (formated.length() > 0) {
                        // Only text that starts with "{" and ends with "}" is parsed; anything
                        // else adds nothing, but loading is still set to true below.
                        if (formated.startsWith("{")) {
                            if (formated.endsWith("}")) {
                                LastestBean lastest;
                                try {
                                    lastest = JSON.parseObject(formated, LastestBean.class);
                                } catch (Exception e3) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("title", "\u6211\u7684\u6536\u85cfjson\u89e3\u6790\u9519\u8bef");
                                    params.put("description", formated);
                                    // The report's reply is ignored by CollectionReportCallback,
                                    // and lastest is nulled so the merge below is skipped.
                                    new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params, new CollectionReportCallback(this));
                                    lastest = null;
                                }
                                // Content and group must both be present; a response missing
                                // either adds nothing.
                                if (lastest != null && lastest.data != null && lastest.data.content != null && lastest.data.group != null) {
                                    if (this.page == 0) {
                                        this.activity.items.clear();
                                    }
                                    this.activity.items.addAll(lastest.data.content);
                                    int size = lastest.data.content.size();
                                    if (size - 1 >= 0) {
                                        // The last item's id becomes the cursor for the next page;
                                        // with an empty content list the old cursor is kept.
                                        // Integer.parseInt throws if that id is not a decimal
                                        // integer.
                                        this.activity.lastFavoriteId = Integer.parseInt(lastest.data.content.get(size - 1).id);
                                    }
                                    // putAll overwrites existing keys, so a group sent again on a
                                    // later page takes the newer value.
                                    this.activity.groupItems.putAll(lastest.data.group);
                                    this.activity.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
            // Any response other than the empty string or "error" sets loading back to true,
            // whether or not items were added.
            this.activity.loading = true;
        }
    }
}
