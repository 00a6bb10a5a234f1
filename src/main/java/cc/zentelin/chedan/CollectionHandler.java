/*
 * Routes messages carrying a content id in arg1 and an action code in arg2 onto the favorites
 * screen. Code 5 is checked first, whatever obj holds. Every other code acts only when obj is
 * "collection", where it edits the first row in activity.items with that id and then refreshes the
 * adapter.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.zentelin.chedan.Bean.Content_Lastest;

/**
 * Opens the reply box for action code 5 (from the list adapter), and applies vote, reply and
 * favorite changes sent back from the detail screen (obj "collection") to the matching row.
 */
@SuppressLint("HandlerLeak")
class CollectionHandler extends Handler {
    final MyCollectionActivity activity;

    CollectionHandler(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int contentId = msg.arg1;
        int actionCode = msg.arg2;
        if (actionCode == 5) {
            this.activity.preferences = this.activity.getSharedPreferences("userInfo", 0);
            // An empty or missing "name" in userInfo counts as logged out, so the tip is shown
            // instead of the reply box.
            if (this.activity.preferences.getString("name", "").equals("")) {
                this.activity.loginShareTip.showVersionTip();
            } else {
                this.activity.replyBox.setVisibility(View.VISIBLE);
                this.activity.commentInput.requestFocus();
                // The target content id rides on the send button as a string, so arg1 42 becomes
                // the tag "42".
                this.activity.sendButton.setTag(contentId + "");
                this.activity.commentInput.setText("");
                this.activity.inputManager.showSoftInput(this.activity.commentInput, 0);
            }
        } else if ("collection".equals(msg.obj)) {
            for (int i = 0; i < this.activity.items.size(); i++) {
                Content_Lastest item = this.activity.items.get(i);
                // Row ids are strings, so arg1 is turned into text before comparing, and the break
                // after the refresh stops at the first match.
                if (item.id.equals(contentId + "")) {
                    switch (actionCode) {
                        case 1:
                            // is_vote records the chosen side as "1" or "2". Counts are numeric
                            // strings, so "7" becomes "8", and a non-numeric count throws
                            // NumberFormatException.
                            item.is_vote = actionCode + "";
                            item.vote1 = (Integer.parseInt(item.vote1) + 1) + "";
                            break;
                        case 2:
                            item.is_vote = actionCode + "";
                            item.vote2 = (Integer.parseInt(item.vote2) + 1) + "";
                            break;
                        case 3:
                            item.reply_count = (Integer.parseInt(item.reply_count) + 1) + "";
                            break;
                        case 4:
                            item.is_favorite = "1";
                            break;
                        case 7:
                            item.is_favorite = "0";
                            break;
                        default:
                            break;
                    }
                    this.activity.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
