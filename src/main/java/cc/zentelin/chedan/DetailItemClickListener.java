/*
 * Handles taps on detail list rows: maps the list position to an index in details, and for a row
 * that has content, is not a sub-discussion and is clickable, either opens the reply box addressed
 * to that member or, when no user name is stored, shows the tip.
 */
package cc.zentelin.chedan;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_universal_Detail;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final DetailActivity activity;

    DetailItemClickListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For non-video posts the header view is still the first row (DetailResponseCallback
        // removes it only for video), so position 3 maps to index 2 and a tap on the header gives
        // -1, which is ignored.
        if(!activity.detailBean.data.content.type.equals("video")){
            activity.selectedPosition = position - 1;
        } else {
            activity.selectedPosition = position;
        }
        if(activity.selectedPosition >= 0) {
            if(activity.details.get(activity.selectedPosition).content != null
                    && !activity.details.get(activity.selectedPosition).isSubDiscuss && activity.details.get(activity.selectedPosition).clickable) {
                        activity.userPrefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            if(!activity.userPrefs.getString("name", "").equals("")) {
                activity.isSubReply = true;
                activity.replyInput.requestFocus();
                activity.replyInput.setHint("@" + activity.details.get(activity.selectedPosition).member_name);
                activity.inputLayout.setVisibility(View.VISIBLE);
                activity.replyBarLayout.setVisibility(View.GONE);
                activity.inputManager.showSoftInput(activity.replyInput, 0);
            } else {
                activity.tipManager.showVersionTip();
            }
            }
        }

    }

}
