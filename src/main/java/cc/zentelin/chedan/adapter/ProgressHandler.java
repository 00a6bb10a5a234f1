/*
 * Counts a poll split upward: for each message, what is a step from 0 to 100, the first label gets
 * percent*what/100 and the second gets (100-percent)*what/100; e.g. percent 70 and what 50 give
 * 35% and 15%.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    private final int percent;
    final ContentListAdapter adapter;
    private final PollViewHolder viewHolder;

    ProgressHandler(ContentListAdapter contentListAdapter, PollViewHolder viewHolder, int percent) {
        adapter = contentListAdapter;

        this.viewHolder = viewHolder;
        this.percent = percent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        viewHolder.firstPercentView.setText(viewHolder.firstLabel + "  " + ((percent) * msg.what / 100) + "%");
        viewHolder.secondPercentView.setText(viewHolder.secondLabel + "  " + ((100 - percent) * msg.what / 100) + "%");
    }
}
