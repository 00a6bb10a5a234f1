/*
 * Restyles the send button as the reply text changes. An empty field gets a grey day-style
 * background with grey text; otherwise it gets the active background with white text.
 */
package cc.zentelin.chedan;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {

	final GroupDetailActivity activity;

	InputTextWatcher(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field's whole text rather than the changed range, so deleting the last
		// character gives length 0 and the grey style.
		if (activity.replyInput.getText().length() <= 0) {
			activity.sendButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.chedan_send_bg_day));
			activity.sendButton.setTextColor(Color.parseColor("#666666"));
		} else {
			activity.sendButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.chedan_send_bg));
			activity.sendButton.setTextColor(Color.WHITE);
		}
	}

}
