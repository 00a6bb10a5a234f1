/*
 * Applies state changes posted for a content item to the search results: for messages whose obj is
 * "collection", every result whose id matches arg1 is updated by the code in arg2 and the adapter
 * is refreshed.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

import cc.zentelin.chedan.Bean.Content_Lastest;

class SearchMessageHandler extends Handler {
    final SearchActivity activity;

    SearchMessageHandler(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final int contentId = msg.arg1;
        int type =  msg.arg2;

        if(((String)msg.obj).equals("collection")) {
            int i;
            for(i = 0; i < activity.results.size(); ++i) {
                // Ids are strings, so arg1 42 is matched as "42"; the loop does not stop at the
                // first match, so duplicate ids are all updated.
                if(activity.results.get(i).id.equals(contentId + "")) {
                    switch (type) {
                        case 1:
                            activity.results.get(i).is_vote = type + "";
                            // Codes 1 and 2 store the code itself in is_vote and add one to that
                            // vote count, e.g. vote1 "5" becomes "6"; code 3 does the same for
                            // reply_count.
                            activity.results.get(i).vote1 = (Integer.parseInt(activity.results.get(i).vote1) + 1) + "";
                            break;
                        case 2:
                            activity.results.get(i).is_vote = type + "";
                            activity.results.get(i).vote2 = (Integer.parseInt(activity.results.get(i).vote2) + 1) + "";
                            break;
                        case 3:
                            activity.results.get(i).reply_count = (Integer.parseInt(activity.results.get(i).reply_count) + 1) + "";
                            break;
                        case 4:
                            activity.results.get(i).is_favorite = "1";
                            break;
                        // Type 7 clears the favorite, and type 4 sets it; only votes (1, 2)
                        // change is_vote.
                        case 7:
                            activity.results.get(i).is_favorite = "0";
                            break;
                    }
                    // Called for each matching row, even when the code matches no case.
                    activity.resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
