/*
 * Handles a tap on one group's shield button for the position fixed when getView created it.
 * shield_cancel text sends action "1" and any other text sends "0". It then fires the hide-state
 * listener once, as setHideStateChanged does.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.R;

class ShieldClickListener implements View.OnClickListener {
	
	final GroupListAdapter adapter;
	private final int position;
	
	ShieldClickListener(GroupListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TextView tv =  (TextView) v;
		if (tv.getText().equals(adapter.context.getResources().getString(R.string.shield_cancel))) {
			adapter.sendShieldRequest("1", this.position);
			
		}else {
			adapter.sendShieldRequest("0", this.position);
		}
		if (adapter.shouldNotifyHideState) {
			adapter.hideStateListener.OnHideStateChange();
			adapter.shouldNotifyHideState = false;
		}
	}
}
