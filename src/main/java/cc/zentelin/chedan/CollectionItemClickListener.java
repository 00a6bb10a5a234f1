/*
 * Builds the extras DetailActivity reads when a favorite row is tapped: the row id, the "from"
 * tag, the group name, the title and, for article or image rows, a picture URL for sharing. It
 * then starts that screen with a slide transition.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;

/**
 * Opens DetailActivity for the favorite that was tapped, passing its id, group name, title and a
 * share image. The source tag "collection" routes the detail screen's changes back here.
 */
class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectionActivity activity;

    CollectionItemClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) != null) {
            Content_Lastest item = (Content_Lastest) parent.getItemAtPosition(position);
            Intent intent = new Intent(activity, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("content_id", item.id);
            bundle.putString("from", "collection");
            // The group is looked up by group_id first and by the group field when that finds
            // nothing. If neither key is in groupItems, reading .name throws NullPointerException.
            if (activity.groupItems.get(item.group_id) == null) {
                bundle.putString("group", activity.groupItems.get(item.group).name);
            } else {
                bundle.putString("group", activity.groupItems.get(item.group_id).name);
            }
            if (item.type.equals("article")) {
                bundle.putString("shareImageUrl", item.image);
            } else if (item.type.equals("image")) {
                // For a GIF the first_frame still is shared instead of the animated file. Rows
                // that are neither article nor image get no shareImageUrl at all.
                if (item.content.data.contains(".gif")) {
                    bundle.putString("shareImageUrl", item.content.first_frame);
                } else {
                    bundle.putString("shareImageUrl", item.content.data);
                }
            }
            bundle.putString("title", item.title);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // This is called right after startActivity so the slide animations apply to this
            // transition.
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_out);
        }
    }
}
