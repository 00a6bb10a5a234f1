/*
 * Handles a page of reply JSON for DetailActivity. It re-decodes the text and parses it into the
 * activity's replyBean. It then stores last_reply_id, appends the replies, and sets the
 * hot-comments and hasLoaded flags. A parse failure is sent as an error report instead.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.ContentReplyBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ContentReplyListener implements DataCallback {

	final DetailActivity activity;

	ContentReplyListener(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDataReceived(String data) {
		Log.d("评论", "==" + data);
		// The literal "error", null and empty input are all skipped, and the activity is left
		// untouched.
		if (data != null && data.length() > 0 && !data.equals("error")) {
			// 解码

			String raw = "";

			try {
				// Same Latin-1 to UTF-8 re-decode as in MemberResponseListener; if it fails, raw
				// stays empty and the shape check below rejects it.
				raw = new String(data.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (raw.length() > 0 && raw.startsWith("{")
					&& raw.endsWith("}")) {

				try {
					activity.replyBean = JSON.parseObject(raw, ContentReplyBean.class);
				} catch (Exception e) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("title",
							"内容评论json解析错误");
					params.put("description", raw);
					new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?",
							params, params,
							new ReplyErrorReportListener(this));
				}

				// 生成 数据Bean
				if (activity.replyBean != null
						&& activity.replyBean.data != null
						&& activity.replyBean.data.replys != null) {
					activity.lastReplyId = activity.replyBean.data.last_reply_id;
					activity.appendReplies(activity.replyBean.data.replys, false);
					// showHotComments follows headerOffset: any positive offset turns it on, and
					// zero or less turns it off.
					if (activity.headerOffset > 0) {
						activity.adapter.showHotComments = true;
					} else {
						activity.adapter.showHotComments = false;
					}
					// A batch of 12 replies sets hasLoaded false; a batch of 20 or more sets it
					// true.
					if ((activity.replyBean.data.replys.size())<20) {
						activity.hasLoaded = false;
					} else {
						activity.hasLoaded = true;
					}
				}
			}
		}
	}
}
