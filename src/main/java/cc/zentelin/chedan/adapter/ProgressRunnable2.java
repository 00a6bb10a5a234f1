/*
 * Feeds a Handler the animation steps that ProgressHandler2 turns into poll percentages.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;

class ProgressRunnable2 implements Runnable {
    private final Handler handler;
    final ContentListAdapter adapter;

    ProgressRunnable2(ContentListAdapter contentListAdapter, Handler handler) {
        this.adapter = contentListAdapter;
        this.handler = handler;
    }

    @Override
    public void run() {
        // sends the steps 0..100 to animate the poll percentages
        for (int step = 0; step <= 100; step++) {
            // Sends 101 messages, from 0 to 100.
            this.handler.sendEmptyMessage(step);
            try {
                // The roughly one-second sleep loop must run off the handler's thread, or no step
                // would be handled until the loop ended.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is only printed, and the remaining steps are still sent.
                e.printStackTrace();
            }
        }
    }
}
