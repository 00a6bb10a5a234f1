/*
 * Handles the server reply to one shield request. The text is re-read as UTF-8 and must look like
 * a JSON object. On success it toasts, stores the action as the group's shield value and refreshes
 * the list; otherwise it toasts a failure. Empty or non-object replies are ignored.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

import java.io.UnsupportedEncodingException;

class ShieldResponseCallback implements DataCallback {

	final GroupListAdapter adapter;
	private final String action;
	private final int position;

	ShieldResponseCallback(GroupListAdapter adapter, String action, int position) {
		this.adapter = adapter;
		this.action = action;
		this.position = position;
	}

	@Override
	public void onDataReceived(String result) {
		Log.d("屏蔽小组", "response -> " + result);
		String responseString = "";
		if (result != null && result.length() > 0) {
			// The response arrives as ISO-8859-1 and is re-read as UTF-8
			try {
				responseString = new String(result.getBytes("ISO-8859-1"),
						"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (responseString.length() > 0
					&& responseString.startsWith("{")
					&& responseString.endsWith("}")) {

				// A plain substring test, so "status": 200 written with a space counts as a
				// failure.
				if (responseString.contains("\"status\":200")) {
					if (action.equals("0")) {
						ToastUtil.show(adapter.context, "解封成功");
					} else {
						ToastUtil.show(adapter.context, "封印成功");
					}
					adapter.groups.get(position).shield = action;
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(adapter.context, "操作失败");
				}
			}
		}
	}

}
