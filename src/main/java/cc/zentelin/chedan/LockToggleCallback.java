/*
 * Handles the shield toggle reply. The body is re-decoded as UTF-8; if it is a JSON object
 * containing "status":200, a toast confirms the action, activity.shield takes the requested value,
 * and the shield button's label and background are updated.
 */
package cc.zentelin.chedan;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

import java.io.UnsupportedEncodingException;

class LockToggleCallback implements DataCallback {

	final GroupDetailActivity activity;
	private final String action;

	LockToggleCallback(GroupDetailActivity act, String action) {
		activity = act;
		this.action = action;
	}

	@Override
	public void onDataReceived(String response) {
		Log.d("屏蔽小组", "response -> " + response);
		if (response == null || response.length() <= 0) {
			return;
		}

		// If re-decoding fails, the string stays empty and the reply is dropped without a toast.
		String responseUtf8 = "";
		try {
			responseUtf8 = new String(response.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (responseUtf8.length() > 0 && responseUtf8.startsWith("{")
				&& responseUtf8.endsWith("}")) {
			// The status is found by substring, so "status":200 anywhere in the object counts;
			// otherwise a failure toast shows.
			if (responseUtf8.contains("\"status\":200")) {
				if (action.equals("0")) {
					ToastUtil.show(activity, "解封成功");
				} else {
					ToastUtil.show(activity, "封印成功");
				}
				activity.shield = action;
				// Shield "0" shows the unlock label; any other value shows the locked label.
				if (activity.shield.equals("0")) {
					activity.shieldButton.setText(activity.getResources()
							.getString(R.string.unlock));
					activity.shieldButton
							.setBackgroundResource(R.drawable.mine_bz_bg);
				} else {
					activity.shieldButton.setText(activity.getResources()
							.getString(R.string.locked));
					activity.shieldButton
							.setBackgroundResource(R.drawable.lock_bg);
				}
			} else {
				ToastUtil.show(activity, "操作失败");
			}
		}
	}
}
