/*
 * Restyles the send button as the reply text changes: a green background with white text while
 * replyInput holds any character, gray with #666666 text when it is empty.
 */
package cc.zentelin.chedan;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class DetailTextWatcher implements TextWatcher {
    final DetailActivity activity;

    DetailTextWatcher(DetailActivity activity){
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
        // Reads replyInput directly rather than s, so the button follows the field itself; only
        // onTextChanged acts, and the other two callbacks do nothing.
        if(activity.replyInput.getText().length()>0) {
            activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mform_green_btn_bg));
            activity.sendButton.setTextColor(Color.WHITE);
        } else {
            activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mform_gray_btn_bg));
            activity.sendButton.setTextColor(Color.parseColor("#666666"));
        }
    }

}
