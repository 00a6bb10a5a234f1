/*
 * Restyles the reply send button on each text change: a blue gradient with white text while the
 * input holds any character, and the reply_send background with grey #666666 text when it is
 * empty.
 */
package cc.zentelin.chedan;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

class QuarrelInputWatcher implements TextWatcher {
    final QuarrelActivity activity;

    QuarrelInputWatcher(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from replyInput rather than from s, so the state follows that field
        // only; the other two callbacks do nothing.
        if (this.activity.replyInput.getText().length() > 0) {
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.gradient_blue);
            this.activity.sendButton.setBackgroundDrawable(drawable);
            this.activity.sendButton.setTextColor(Color.WHITE);
        } else {
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.reply_send);
            this.activity.sendButton.setBackgroundDrawable(drawable);
            this.activity.sendButton.setTextColor(Color.parseColor("#666666"));
        }
    }
}
