/*
 * Toggles the group's shield according to the button's current label. It then asks MainActivity,
 * when an instance exists, to apply a SendMessageStateChange.
 */
package cc.zentelin.chedan;

import android.view.View;
import android.widget.TextView;

class LockButtonClickListener implements View.OnClickListener {

	final GroupDetailActivity activity;

	LockButtonClickListener(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		TextView btn = (TextView) v;
		if (btn.getText().equals(
				activity.getResources().getString(R.string.unlock))) {
			// The button shows "unlock" when shield is "0", so tapping it sends "1".
			activity.toggleShield("1", activity.groupId);
		} else {
			activity.toggleShield("0", activity.groupId);
		}
		// That state change posts an arg2 9 message to the handler it is given.
		if (MainActivity.instance != null) {
			MainActivity.instance.changeState(new SendMessageStateChange(this));
		}
	}
}
