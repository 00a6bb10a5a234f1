/*
 * Handles the server's answer to a submitted comment: on a body containing "status":200 it shows a
 * success toast and, when position is 0 or more, copies the new reply id onto the details entry at
 * position + 1 and marks it clickable, which DetailItemClickListener requires before that row can
 * be answered.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.Bean.SubmitReplyBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

class ReplySubmitCallback implements DataCallback {
    final DetailActivity activity;
    private final int position;
    private final String content;

    ReplySubmitCallback(DetailActivity activity, String content, int position){
        this.activity = activity;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onDataReceived(String response) {
        Log.d("提交评论", "==" + content + ":" + response);
        // A null or "error" response, or one without status 200, leaves everything unchanged and
        // shows no toast.
        if(response != null && !response.equals("error")){
            if(response.contains("\"status\":200")){
                if(position >= 0) {
                    Content_universal_Detail obj = activity.details.get(position + 1);
                    SubmitReplyBean replyBean = JSON.parseObject(response, SubmitReplyBean.class);
                    if (obj != null) {
                        obj.id = replyBean.data.reply.id;
                        obj.clickable = true;
                        Log.d("提交评论", obj.member_name);
                    }
                }
                ToastUtil.show(activity, "评论成功");
            }
        }
    }

}
