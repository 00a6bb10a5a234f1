/*
 * Applies list updates sent as messages: arg1 carries a content id, arg2 an action code and obj a
 * sender name. Action 5 opens the reply box when a name is saved in "userInfo" and shows the
 * version tip otherwise. Every other action edits matching items in activity.contents and
 * refreshes the adapter.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.zentelin.chedan.Bean.Content_Lastest;

class GroupDetailHandler extends Handler {

	final GroupDetailActivity activity;

	GroupDetailHandler(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		int contentId = msg.arg1;
		int action = msg.arg2;
		String from = (String) msg.obj;
		if (action == 5) {
			activity.preferences = activity.getSharedPreferences("userInfo", 0);
			if (activity.preferences.getString("name", "").equals("")) {
				activity.contextHelper.showVersionTip();
			} else {
				activity.replyLayout.setVisibility(View.VISIBLE);
				activity.replyInput.requestFocus();
				activity.sendButton.setTag(new StringBuilder(
						String.valueOf(contentId)).toString());
				activity.replyInput.setText("");
				activity.inputMethodManager.showSoftInput(
						activity.replyInput, 0);
			}
			return;
		}
		// Only messages whose obj equals "GroupDetailActivity" reach the list.
		if (!from.equals("GroupDetailActivity")) {
			return;
		}
		for (int i = 0; i < activity.contents.size(); i++) {
			// Ids are compared as decimal strings, so contentId 42 matches "42" but not "042".
			// Each matching item is updated and the adapter is notified.
			if (activity.contents.get(i).id.equals(new StringBuilder(String
					.valueOf(contentId)).toString())) {
				activity.contents.get(i).is_vote = new StringBuilder(String
						.valueOf(action)).toString();
				switch (action) {
				case 1:
					// The counts must be decimal integer strings or parseInt throws; for example,
					// "12" becomes "13".
					activity.contents.get(i).vote1 = new StringBuilder(String
							.valueOf(Integer
									.parseInt(activity.contents.get(i).vote1) + 1))
							.toString();
					break;
				case 2:
					activity.contents.get(i).vote2 = new StringBuilder(String
							.valueOf(Integer
									.parseInt(activity.contents.get(i).vote2) + 1))
							.toString();
					break;
				case 3:
					Content_Lastest item = activity.contents.get(i);
					item.reply_count = new StringBuilder(String
							.valueOf(1 + Integer.parseInt(item.reply_count)))
							.toString();
					// For this case is_vote goes back to "0" after being set to "3" above. Actions
					// outside the cases still set is_vote and notify.
					item.is_vote = "0";
					break;
				case 4:
					activity.contents.get(i).is_favorite = "1";
					break;
				case 7:
					activity.contents.get(i).is_favorite = "0";
					break;
				}

				activity.adapter.notifyDataSetChanged();
			}

		}
	}
}
