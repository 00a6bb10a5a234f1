/*
 * Merges one page of replies into OtherActivity's reply list when a load request returns. The
 * exact empty-reply string or "error" clears the activity's loading flag. Other non-empty text is
 * re-decoded and parsed into a DiscussionBean stored on the activity, whose replies are added and
 * whose last reply id becomes the paging cursor. Unlike the other reply loaders, it sets no empty
 * view, leaves the title bar alone, and refreshes replyAdapter.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.DiscussionBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class OtherDiscussionLoadCallback implements DataCallback {
    /**
     * Zero clears the reply list before adding, so the page replaces it; any other value appends.
     */
    private final int page;
    final OtherActivity activity;

    OtherDiscussionLoadCallback(OtherActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onDataReceived(String result) {
        Log.d("other\u8bc4\u8bba", "==" + result);
        // Only this exact text counts as no replies; other formatting of an empty list is parsed
        // instead.
        if (result.equals("{\"status\":200,\"data\":{\"replys\":[]}}")) {
            this.activity.loading = false;
        } else if (result.equals("error")) {
            ToastUtil.show(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u8fde\u63a5");
            this.activity.loading = false;
        } else {
            if (result != null) {
                if (result.length() > 0) {
                    String formated = "";
                    try {
                        // re-decode the response text as UTF-8
                        formated = new String(result.getBytes("ISO-8859-1"), "utf-8");
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    if (formated.length() > 0) {
                        if (formated.startsWith("{")) {
                            // Text not wrapped in braces is not parsed, yet loading is still set
                            // to true below.
                            if (formated.endsWith("}")) {
                                try {
                                    this.activity.discussion = JSON.parseObject(formated, DiscussionBean.class);
                                } catch (Exception e3) {
                                    // Drop the previous page's bean, so its replies are not added again.
                                    this.activity.discussion = null;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("title", "\u6211\u7684\u8bc4\u8bbajson\u89e3\u6790\u9519\u8bef");
                                    params.put("description", formated);
                                    // The re-decoded text is sent as the report description;
                                    // OtherReportCallback discards the reply.
                                    new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params, new OtherReportCallback(this));
                                }
                                // The bean, its data and its replys list must all be non-null
                                // before anything changes.
                                if (this.activity.discussion != null && this.activity.discussion.data != null && this.activity.discussion.data.replys != null) {
                                    if (this.page == 0) {
                                        this.activity.replies.clear();
                                    }
                                    this.activity.replies.addAll(this.activity.discussion.data.replys);
                                    int len = this.activity.discussion.data.replys.size();
                                    if (len - 1 >= 0) {
                                        // The last reply's id is kept as the next-page cursor; an
                                        // empty page keeps the old one. Integer.parseInt throws if
                                        // the id is not numeric.
                                        this.activity.lastReplyId = Integer.parseInt(this.activity.discussion.data.replys.get(len - 1).id);
                                    }
                                    this.activity.replyAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
            // Every data response sets loading to true, whether or not replies were added.
            this.activity.loading = true;
        }
    }
}
