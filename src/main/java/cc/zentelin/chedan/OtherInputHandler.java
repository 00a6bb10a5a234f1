/*
 * Handles messages whose arg2 is 5. With no stored user name it shows the login tip; otherwise it
 * opens the reply bar for the comment id in arg1, clears the input and raises the soft keyboard.
 * Other arg2 values are ignored.
 */
package cc.zentelin.chedan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class OtherInputHandler extends Handler {
    final OtherActivity activity;

    OtherInputHandler(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int commentId = msg.arg1;
        int actionCode = msg.arg2;
        if (actionCode == 5) {
            // Preferences are reread on each message, so a login made since the previous message
            // is seen.
            this.activity.userPrefs = this.activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            if (this.activity.userPrefs.getString("name", "").equals("")) {
                this.activity.loginShareTip.showVersionTip();
            } else {
                this.activity.inputLayout.setVisibility(View.VISIBLE);
                this.activity.replyInput.requestFocus();
                // The comment id travels as a string tag on the send button; for example 42
                // becomes "42".
                this.activity.sendButton.setTag(commentId + "");
                this.activity.replyInput.setText("");
                this.activity.inputMethodManager.showSoftInput(this.activity.replyInput, 0);
            }
        }
    }
}
