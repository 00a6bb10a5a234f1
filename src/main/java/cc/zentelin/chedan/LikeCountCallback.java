/*
 * Parses the total-likes reply into activity.replyLikeBean and shows the count in likeCountText,
 * with the number in red through Html.fromHtml. A failed parse files an error report with the raw
 * body.
 */
package cc.zentelin.chedan;

import android.text.Html;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.ReplyLikeBean;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.DataCallback;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

class LikeCountCallback implements DataCallback {

	final LoginActivity activity;

	LikeCountCallback(LoginActivity act) {
		activity = act;
	}

	@Override
	public void onDataReceived(String response) {
		// Only bodies that begin with {"status":200 and end with } are handled; anything else
		// leaves the text as it was.
		if (response != null && response.length() > 0
				&& !response.equals("error") && response.endsWith("}")
				&& response.startsWith("{\"status\":200")) {
			try {
				activity.replyLikeBean = JSON.parseObject(response,
						ReplyLikeBean.class);
			} catch (Exception e) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("title", "评论被赞总数json解析错误");
				params.put("description", response);
				new ErrorReportRequest(MyApp.serverUrl
						+ "app/errorReport?", params, params,
						new ErrorReportCallback(this));
			}
			// A missing bean, data or like_count shows 0; like_count "7" shows 7 in red.
			if (activity.replyLikeBean != null
					&& activity.replyLikeBean.data != null
					&& activity.replyLikeBean.data.like_count != null) {
				String likeCountHtml = "评论累计被赞   <font color='#ff0000'>"
						+ activity.replyLikeBean.data.like_count + "</font> 次";
				activity.likeCountText
						.setText(Html.fromHtml(likeCountHtml));
			} else {
				activity.likeCountText.setText(Html
						.fromHtml("评论累计被赞   <font color='#ff0000'>0</font> 次"));
			}
		}
	}
}
