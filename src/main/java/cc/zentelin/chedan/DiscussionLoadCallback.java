/*
 * Merges one page of replies into MyDiscussionActivity after a load request returns. The exact
 * empty-reply string or the literal "error" clears the activity's loading flag; other non-empty
 * text is re-decoded and parsed into a DiscussionBean, which is stored on the activity. Its
 * replies are then added to the replies list, and the last reply id is stored as the paging
 * cursor. DiscussionScrollListener only asks for another page while loading is true, so this
 * callback is what reopens or closes paging.
 */
package cc.zentelin.chedan;

import android.util.Log;
import android.view.View;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.DiscussionBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class DiscussionLoadCallback implements DataCallback {
    /**
     * When false, an empty response makes headerIcon the list's empty view; an appended page keeps
     * the current view.
     */
    private final boolean append;
    /**
     * Zero replaces the list by clearing replies first; any other value appends the new replies
     * after the existing ones.
     */
    private final int page;
    final MyDiscussionActivity activity;

    DiscussionLoadCallback(MyDiscussionActivity activity, boolean append, int page) {
        this.activity = activity;
        this.append = append;
        this.page = page;
    }

    @Override
    public void onDataReceived(String result) {
        Log.d("\u8bc4\u8bba", "==" + result);
        // Only this exact string means no replies; any other formatting of an empty list is parsed
        // instead.
        if (result.equals("{\"status\":200,\"data\":{\"replys\":[]}}")) {
            if (!this.append) {
                this.activity.listView.setEmptyView(this.activity.headerIcon);
            }
            this.activity.loading = false;
        } else if (result.equals("error")) {
            ToastUtil.show(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u8fde\u63a5");
            this.activity.loading = false;
        } else {
            if (result != null) {
                if (result.length() > 0) {
                    // The title bar is hidden for any non-empty data response, even one that later
                    // fails to parse.
                    this.activity.titleBar.setVisibility(View.GONE);
                    String formated = "";
                    try {
                        // re-decode the response text as UTF-8
                        formated = new String(result.getBytes("ISO-8859-1"), "utf-8");
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    if (formated.length() > 0) {
                        // Text that is not wrapped in braces is skipped without parsing, and
                        // loading still becomes true below.
                        if (formated.startsWith("{")) {
                            if (formated.endsWith("}")) {
                                try {
                                    this.activity.discussion = JSON.parseObject(formated, DiscussionBean.class);
                                } catch (Exception e3) {
                                    // Drop the previous page's bean, so its replies are not added again.
                                    this.activity.discussion = null;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("title", "\u6211\u7684\u8bc4\u8bbajson\u89e3\u6790\u9519\u8bef");
                                    params.put("description", formated);
                                    // The report is built with the re-decoded text as its
                                    // description; DiscussionReportCallback ignores whatever comes
                                    // back.
                                    new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params, new DiscussionReportCallback(this));
                                }
                                // The merge runs only when the bean, its data and its replys list
                                // are all present.
                                if (!(this.activity.discussion == null || this.activity.discussion.data == null || this.activity.discussion.data.replys == null)) {
                                    if (this.page == 0) {
                                        this.activity.replies.clear();
                                    }
                                    this.activity.replies.addAll(this.activity.discussion.data.replys);
                                    int len = this.activity.discussion.data.replys.size();
                                    if (len - 1 >= 0) {
                                        // The last reply's id is the cursor for the next request;
                                        // an empty replys list keeps the previous cursor.
                                        // Integer.parseInt throws on a non-numeric id.
                                        this.activity.lastReplyId = Integer.parseInt(this.activity.discussion.data.replys.get(len - 1).id);
                                    }
                                    this.activity.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
            // Reopens paging for any data response, so the scroll listener may request the next
            // page.
            this.activity.loading = true;
        }
    }
}
