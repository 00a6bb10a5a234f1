package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Keyboard messages from OtherResizeListener: what 1, with arg1 2 for shown and 1 for hidden.
 */
@SuppressLint("HandlerLeak")
class OtherMessageHandler extends Handler {
    final OtherActivity activity;

    OtherMessageHandler(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // keyboard state changed
                switch (msg.arg1) {
                    case 2: // keyboard shown
                        // restarted swallows exactly one "shown" event and then resets itself,
                        // so the reply bar stays hidden that one time.
                        if (!this.activity.restarted) {
                            this.activity.replyInput.requestFocus();
                            this.activity.inputLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.restarted = false;
                        }
                        break;
                    case 1: // keyboard hidden
                        // INVISIBLE keeps the bar's space in the layout, whereas
                        // QuarrelMessageHandler uses GONE.
                        this.activity.inputLayout.setVisibility(View.INVISIBLE);
                        break;
                }
        }
        super.handleMessage(msg);
    }
}
