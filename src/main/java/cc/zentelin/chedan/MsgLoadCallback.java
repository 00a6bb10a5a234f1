/*
 * Merges one page of reply notices into MyMsgActivity after a load request returns. The exact
 * empty-reply string or "error" clears the loading flag; other non-empty text is re-decoded,
 * parsed into a MsgNoticeBean stored on the activity, and its replies are added to the list, with
 * the last reply id kept as the paging cursor. MsgScrollListener only fetches more while loading
 * is true. Whatever the outcome, the activity's loading icon is stopped and hidden at the end.
 */
package cc.zentelin.chedan;

import android.util.Log;
import android.view.View;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.MsgNoticeBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class MsgLoadCallback implements DataCallback {
    private final boolean append;
    /**
     * Zero clears replies before adding, so the page replaces the list; any other value appends.
     */
    private final int page;
    final MyMsgActivity activity;

    MsgLoadCallback(MyMsgActivity activity, boolean append, int page) {
        this.activity = activity;
        this.append = append;
        this.page = page;
    }

    @Override
    public void onDataReceived(String result) {
        Log.d("\u8bc4\u8bba", "==" + result);
        // Only this exact text counts as no replies; unlike the other screens, no empty view is
        // set here.
        if (result.equals("{\"status\":200,\"data\":{\"replys\":[]}}")) {
            this.activity.loading = false;
        } else if (result.equals("error")) {
            ToastUtil.show(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u8fde\u63a5");
            this.activity.loading = false;
        } else {
            if (result != null) {
                if (result.length() > 0) {
                    // Any non-empty data response hides the title bar before parsing.
                    this.activity.titleBar.setVisibility(View.GONE);
                    String formated = "";
                    try {
                        // re-decode the response text as UTF-8
                        formated = new String(result.getBytes("ISO-8859-1"), "utf-8");
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    if (formated.length() > 0) {
                        if (formated.startsWith("{")) {
                            // Text not wrapped in braces is skipped without parsing, though
                            // loading still becomes true below.
                            if (formated.endsWith("}")) {
                                try {
                                    this.activity.notice = JSON.parseObject(formated, MsgNoticeBean.class);
                                } catch (Exception e3) {
                                    // Drop the previous page's bean, so its replies are not added again.
                                    this.activity.notice = null;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("title", "\u6211\u7684\u8bc4\u8bbajson\u89e3\u6790\u9519\u8bef");
                                    params.put("description", formated);
                                    // The report carries the re-decoded text as its description;
                                    // MsgReportCallback discards its reply.
                                    new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params, new MsgReportCallback(this));
                                }
                                // The bean, its data and its replys list must all exist before
                                // anything is merged.
                                if (this.activity.notice != null && this.activity.notice.data != null && this.activity.notice.data.replys != null) {
                                    if (this.page == 0) {
                                        this.activity.replies.clear();
                                    }
                                    this.activity.replies.addAll(this.activity.notice.data.replys);
                                    int len = this.activity.notice.data.replys.size();
                                    if (len - 1 >= 0) {
                                        // The last reply's id becomes the next-page cursor; with
                                        // no replies the old cursor stays. Integer.parseInt throws
                                        // on a non-numeric id.
                                        this.activity.lastReplyId = Integer.parseInt(this.activity.notice.data.replys.get(len - 1).id);
                                    }
                                    this.activity.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
            // Any data response reopens paging for the scroll listener.
            this.activity.loading = true;
        }
        // This runs after all three cases, including "error", but only when the icon still has an
        // animation attached.
        if (this.activity.loadingIcon != null && this.activity.loadingIcon.getAnimation() != null) {
            this.activity.loadingIcon.getAnimation().cancel();
            this.activity.loadingIcon.clearAnimation();
            this.activity.loadingIcon.setVisibility(View.GONE);
        }
    }
}
