/*
 * Handles the reply to a comment request. The body is re-decoded from ISO-8859-1 bytes as UTF-8,
 * and when it looks like a JSON object the count view shows position + 1.
 */
package cc.zentelin.chedan.adapter;

import android.util.Log;
import android.widget.TextView;

import cc.zentelin.chedan.ui.DataCallback;

import java.io.UnsupportedEncodingException;

class CommentDataCallback implements DataCallback {

	private final TextView countView;

	final ContentListAdapter2 owner;

	private final int position;

	CommentDataCallback(ContentListAdapter2 adapter, TextView countView, int position) {
		owner = adapter;
		this.countView = countView;
		this.position = position;
	}

	@Override
	public void onDataReceived(String data) {
		Log.d("评论", "==" + data);
		if (data != null) {
			if (data.length() > 0) {
				String str = "";
				try {
					// If the charset lookup fails, str stays empty and the checks below skip the
					// update.
					str = new String(data.getBytes("ISO-8859-1"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (str.length() > 0) {
					if (str.startsWith("{") && str.endsWith("}")) {
						// Position 0 shows "1"; the text is the row index plus one, not a value
						// read from the reply.
						countView.setText((position + 1) + "");
					}
				}
			}
		}
	}

}
