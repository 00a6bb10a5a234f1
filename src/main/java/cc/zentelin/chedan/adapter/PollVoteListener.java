package cc.zentelin.chedan.adapter;

import android.graphics.Color;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.PollBean;
import cc.zentelin.chedan.R;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;
import cc.zentelin.chedan.ui.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

class PollVoteListener implements DataCallback {
    private final PollViewHolder holder;
    final ContentListAdapter adapter;

    PollVoteListener(ContentListAdapter contentListAdapter, PollViewHolder holder) {
        this.adapter = contentListAdapter;
        this.holder = holder;
    }

    @Override
    public void onDataReceived(String result) {
        // Any response lacking the 200 status goes here, including null; only an "already poll"
        // body is acted on, other failures change nothing and show no message.
        if (result == null || !result.contains("\"status\":200")) {
            // the server already has a vote from this user; sync the local state with it
            if (result != null && result.contains("already poll")) {
                PollBean pollBean = null;
                try {
                    // If parsing throws, pollBean stays null, so the item's vote state is left as
                    // it was and no message is shown.
                    pollBean = JSON.parseObject(result, PollBean.class);
                } catch (Exception e) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("title", "撕逼投票json解析错误");
                    params.put("description", result);
                    new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params,
                            new ErrorReportListener(this));
                }

                // The item records whatever choice the server returned, even when item_id is null.
                if (pollBean != null) {
                    ((Content_Lastest) this.adapter.contents.get(this.holder.position)).is_poll = pollBean.item_id;
                }
                // A stored right-choice vote only gets a toast; a stored left-choice vote also
                // recolours the bars and swaps the icon to match it.
                if (pollBean == null || pollBean.item_id == null || !pollBean.item_id.equals(this.holder.rightItemId)) {
                    if (pollBean != null && pollBean.item_id != null && pollBean.item_id.equals(this.holder.leftItemId)) {
                        ToastUtil.show(this.adapter.context, "不要朝秦暮楚哦！");
                        this.holder.secondPercentView.setBackgroundColor(Color.rgb(52, 52, 52));
                        this.holder.firstPercentView.setBackgroundColor(Color.rgb(0, 160, 233));
                        this.holder.stateIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(
                                R.drawable.pollvote_first_none_2));
                    }
                } else {
                    ToastUtil.show(this.adapter.context, "亲，请学会了分身术再来投票吧~");
                }
            }
        } else {
            // Only a body containing the 200 status counts as success; the item is then marked as
            // voted for the right choice.
            ToastUtil.show(this.adapter.context, "投票成功 ^_^");
            ((Content_Lastest) this.adapter.contents.get(this.holder.position)).is_poll = this.holder.rightItemId;
        }
    }
}
