/*
 * Shows the total number of likes on the user's comments in the replies header, with the number in
 * red. Only responses that start with {"status":200 and end with } are handled, and anything else
 * leaves the header unchanged. A parse failure sends an error report and then falls through to the
 * display step.
 */
package cc.zentelin.chedan;

import android.text.Html;
import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.ReplyLikeBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

class OtherLikeCountCallback implements DataCallback {
    final OtherActivity activity;

    OtherLikeCountCallback(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String data) {
        Log.d("otherHeadView", "==" + data);
        // The prefix check also rejects status values other than 200 before fastjson is called.
        if (data != null && data.length() > 0 && !data.equals("error") && data.endsWith("}") && data.startsWith("{\"status\":200")) {
            try {
                this.activity.likeBean = JSON.parseObject(data, ReplyLikeBean.class);
            } catch (Exception e) {
                Map<String, String> params = new HashMap<>();
                params.put("title", "评论被赞总数json解析错误");
                params.put("description", data);
                new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params,
                        new OtherLikeErrorCallback(this));
            }
            // likeBean lives on the activity, so after a failed parse a count from an earlier
            // response is still shown; with none, 0 is shown.
            if (this.activity.likeBean != null && this.activity.likeBean.data != null && this.activity.likeBean.data.like_count != null) {
                String hint = "评论累计被赞   <font color='#ff0000'>" + this.activity.likeBean.data.like_count + "</font> 次";
                this.activity.repliesHeader.setText(Html.fromHtml(hint));
            } else {
                String hint = "评论累计被赞   <font color='#ff0000'>0</font> 次";
                this.activity.repliesHeader.setText(Html.fromHtml(hint));
            }
        }
    }
}
