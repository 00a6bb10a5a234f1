/*
 * Restyles the favorites screen's send button each time the reply input changes, reading the
 * field's current length rather than the change arguments.
 */
package cc.zentelin.chedan;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches the favorites screen's send button between its active and idle look as the reply text
 * changes.
 */
class CollectionTextWatcher implements TextWatcher {
    final MyCollectionActivity activity;

    CollectionTextWatcher(MyCollectionActivity activity) {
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
        // Any non-empty text, even a single space, gives the active shape and white text. Clearing
        // the field brings back the grey idle look.
        if (activity.commentInput.getText().length() > 0) {
            activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_login_on));
            activity.sendButton.setTextColor(Color.WHITE);
        } else {
            activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_login_off));
            activity.sendButton.setTextColor(Color.parseColor("#666666"));
        }
    }
}
