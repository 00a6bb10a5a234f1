/*
 * Sends the handler 101 empty messages, with what running from 0 through 100 and a 10 ms sleep
 * after each, so a full count takes about one second and blocks whichever thread runs it.
 */
package cc.zentelin.chedan.adapter;

import android.os.Handler;

class ProgressRunnable implements Runnable {
    private final Handler handler;
    final ContentListAdapter adapter;

    ProgressRunnable(ContentListAdapter contentListAdapter, Handler handler) {
        adapter = contentListAdapter;
        this.handler = handler;
    }

    @Override
    public void run() {

        for (int i = 0; i <= 100; i++) {
            handler.sendEmptyMessage(i);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
