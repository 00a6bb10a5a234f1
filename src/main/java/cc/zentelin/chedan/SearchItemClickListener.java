/*
 * Opens DetailActivity for a tapped search result, passing its content id, "collection" as from,
 * its group name, its title and, for article and image types, a share image URL, then plays a
 * slide-in transition.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with no item behind them, where getItemAtPosition returns null, do nothing.
        if(parent.getItemAtPosition(position) != null){
            Intent intent = new Intent(activity, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("content_id", ((Content_Lastest) parent.getItemAtPosition(position)).id);
            // "collection" is the same value SearchMessageHandler requires in msg.obj before it
            // updates results.
            bundle.putString("from", "collection");
            // Groups are looked up by group_id first; when that key has no entry, the item's group
            // field is used as the key instead.
            if(activity.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id) == null) {
                bundle.putString("group", activity.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group).name);
            } else {
                bundle.putString("group", activity.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id).name);
            }
            if(((Content_Lastest) parent.getItemAtPosition(position)).type.equals("article")) {
                bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).image);
            } else if (((Content_Lastest) parent.getItemAtPosition(position)).type.equals("image")){
                // An image whose data contains ".gif" shares its first_frame; other images share
                // data directly, and other types pass no shareImageUrl.
                if(((Content_Lastest) parent.getItemAtPosition(position)).content.data.contains(".gif")) {
                    bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.first_frame);
                } else {
                    bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.data);
                }
            }
            bundle.putString("title", ((Content_Lastest) parent.getItemAtPosition(position)).title);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_out);
        }
    }

}
