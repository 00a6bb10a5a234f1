/*
 * Opens DetailActivity for a tapped collection item on OtherActivity, reading the item as
 * Content_Lastest. The extras carry the item's id, the source tag "otherActivityCollection", its
 * title and the name of its group from the activity's groupItems map. Articles and images also get
 * a share image URL; other types get none. The screen opens with the dialog enter and exit
 * animations.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;

class OtherCollectionItemClickListener implements AdapterView.OnItemClickListener {
    final OtherActivity activity;

    OtherCollectionItemClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A null item at the tapped position does nothing.
        if (parent.getItemAtPosition(position) != null) {
            Intent intent = new Intent(this.activity, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("content_id", ((Content_Lastest) parent.getItemAtPosition(position)).id);
            bundle.putString("from", "otherActivityCollection");
            // group_id is tried first as the key into groupItems; only when it finds nothing is
            // the group field used, and that lookup must then find an entry.
            if (this.activity.groupItems.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id) == null) {
                bundle.putString("group", this.activity.groupItems.get(((Content_Lastest) parent.getItemAtPosition(position)).group).name);
            } else {
                bundle.putString("group", this.activity.groupItems.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id).name);
            }
            // Articles share their image field. Image posts share first_frame when data contains
            // ".gif" and data itself otherwise, so an animated image shares a still frame.
            if (((Content_Lastest) parent.getItemAtPosition(position)).type.equals("article")) {
                bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).image);
            } else if (((Content_Lastest) parent.getItemAtPosition(position)).type.equals("image")) {
                if (((Content_Lastest) parent.getItemAtPosition(position)).content.data.contains(".gif")) {
                    bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.first_frame);
                } else {
                    bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.data);
                }
            }
            bundle.putString("title", ((Content_Lastest) parent.getItemAtPosition(position)).title);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        }
    }
}
