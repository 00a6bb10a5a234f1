/*
 * Swaps the reply bar and the toolbar on keyboard messages sent by the resize listener. When the
 * keyboard shows, the reply input gets focus and replaces the toolbar; when it hides, the toolbar
 * comes back.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class QuarrelMessageHandler extends Handler {
    final QuarrelActivity activity;

    QuarrelMessageHandler(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // keyboard state changed
                switch (msg.arg1) {
                    case 2: // keyboard shown
                        // restarted suppresses exactly one shown event and is then cleared, so the
                        // toolbar stays in place that one time.
                        if (!this.activity.restarted) {
                            this.activity.replyInput.requestFocus();
                            this.activity.replyLayout.setVisibility(View.VISIBLE);
                            this.activity.toolbarLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.restarted = false;
                        }
                        break;
                    case 1: // keyboard hidden
                        this.activity.replyLayout.setVisibility(View.GONE);
                        this.activity.toolbarLayout.setVisibility(View.VISIBLE);
                        break;
                }
        }
        super.handleMessage(msg);
    }
}
