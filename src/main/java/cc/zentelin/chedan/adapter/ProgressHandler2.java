/*
 * Turns an animation step into displayed poll percentages, scaling both sides up from zero as the
 * step rises.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;
import android.os.Message;

class ProgressHandler2 extends Handler {
    private final PollViewHolder holder;
    final ContentListAdapter adapter;
    private final int ratio;

    ProgressHandler2(ContentListAdapter contentListAdapter, PollViewHolder holder, int ratio) {
        super();
        this.adapter = contentListAdapter;
        this.holder = holder;
        this.ratio = ratio;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is the animation step from 0 to 100
        this.holder.firstPercentView.setText(this.holder.firstLabel + "  "
                + this.ratio * msg.what / 100 + "%  ");
        this.holder.secondPercentView.setText(this.holder.secondLabel + "  "
                + (100 - this.ratio) * msg.what / 100 + "%");
    }
}
