/*
 * Keeps the send button's look in step with the reply box: on each text change it checks whether
 * the activity's reply field holds any characters and swaps the button between the "on" drawable
 * with white text and the "off" drawable with grey text.
 */
package cc.zentelin.chedan;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ButtonStateWatcher implements TextWatcher{

	final MainActivity activity;
	
	ButtonStateWatcher(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the activity's reply field rather than the CharSequence passed in, so the result
        // follows that field's whole content.
        if(activity.replyEditText.getText().length()>0){
        	activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_login_on));
        	activity.sendButton.setTextColor(Color.WHITE);
        }else{
        	activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_login_off));
        	activity.sendButton.setTextColor(Color.parseColor("#666666"));
        }
    }
}
