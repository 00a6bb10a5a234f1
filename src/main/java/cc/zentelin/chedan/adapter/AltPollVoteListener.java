/*
 * Handles the server reply to a vote on the left choice of a two-choice poll row and keeps the
 * adapter's content item and the row's views in line with it. A success stores the left item id in
 * the item's is_poll. A reply saying the user has already voted is parsed into a PollBean, which
 * gives the server's recorded item id. That id is copied into the item and compared with the
 * holder's left and right ids. A parse failure files an error report through ErrorReportRequest. A
 * null reply, or any other failure, changes nothing.
 */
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

class AltPollVoteListener implements DataCallback {
    private final PollViewHolder holder;
    final ContentListAdapter adapter;

    AltPollVoteListener(ContentListAdapter contentListAdapter, PollViewHolder holder) {
        this.adapter = contentListAdapter;
        this.holder = holder;
    }

    @Override
    public void onDataReceived(String result) {
        // This mirrors PollVoteListener with the roles swapped: here success records the left
        // choice.
        if (result == null || !result.contains("\"status\":200")) {
            // the server already has a vote from this user; sync the local state with it
            if (result != null && result.contains("already poll")) {
                // pollBean stays null if parsing throws, so the id copy and both id comparisons
                // below are skipped.
                PollBean pollBean = null;
                try {
                    pollBean = JSON.parseObject(result, PollBean.class);
                } catch (Exception e) {
                    // The raw reply body is sent as the report description, and the same map is
                    // passed twice to the request.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("title", "撕逼投票json解析错误");
                    params.put("description", result);
                    new ErrorReportRequest(MyApp.serverUrl + "app/errorReport?", params, params,
                            new AltErrorReportListener(this));
                }

                // A parsed bean with no item_id stores null into is_poll.
                if (pollBean != null) {
                    ((Content_Lastest) this.adapter.contents.get(this.holder.position)).is_poll = pollBean.item_id;
                }
                // A stored left-choice vote only gets a toast; a stored right-choice vote also
                // recolours the bars and swaps the icon.
                if (pollBean == null || pollBean.item_id == null || !pollBean.item_id.equals(this.holder.leftItemId)) {
                    // An id matching neither choice, or a missing bean, shows no toast and leaves
                    // the views as they were.
                    if (pollBean != null && pollBean.item_id != null && pollBean.item_id.equals(this.holder.rightItemId)) {
                        ToastUtil.show(this.adapter.context, "不要朝秦暮楚哦！");
                        this.holder.secondPercentView.setBackgroundColor(Color.rgb(0, 160, 233));
                        this.holder.firstPercentView.setBackgroundColor(Color.rgb(52, 52, 52));
                        this.holder.stateIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(
                                R.drawable.pollvote_alt_none));
                    }
                } else {
                    ToastUtil.show(this.adapter.context, "亲，请学会了分身术再来投票吧~");
                }
            }
        } else {
            // The success path updates only the model and the toast; it does not recolour the
            // bars.
            ToastUtil.show(this.adapter.context, "投票成功 ^_^");
            ((Content_Lastest) this.adapter.contents.get(this.holder.position)).is_poll = this.holder.leftItemId;
        }
    }
}
