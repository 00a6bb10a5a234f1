/*
 * Opens DetailActivity for a tapped video-feed item. It passes the item's content id, a fixed
 * "from" marker, its group name from the VideoFeed's videoGroups, its title, and a share image URL
 * chosen by its type. The item is fetched from the adapter view again for each field it reads. The
 * owner's context must be an Activity, because it is cast to one for the slide-up transition.
 */
package cc.zentelin.chedan.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.R;

class VideoItemClickListener implements AdapterView.OnItemClickListener { final VideoFeed parent;

    VideoItemClickListener(VideoFeed owner) {
        this.parent = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent i1=new Intent(parent.context,DetailActivity.class);
        Bundle b=new Bundle();
        b.putString("content_id",((Content_Lastest)adapterView.getItemAtPosition(i)).id);
        b.putString("from","MainActivityVideo");
        // The group name comes from the group_id key when present and otherwise from the group
        // key. One of the two must be in videoGroups, because .name is read from the result.
        if(parent.videoGroups.get(((Content_Lastest)adapterView.getItemAtPosition(i)).group_id)==null){
            b.putString("group",parent.videoGroups.get(((Content_Lastest)adapterView.getItemAtPosition(i)).group).name);
        }else {
            b.putString("group",parent.videoGroups.get(((Content_Lastest)adapterView.getItemAtPosition(i)).group_id).name);
        }
        // Article and video items share their image field. Image items share first_frame when the
        // data URL contains ".gif" and the data URL itself otherwise. Any other type sends no
        // shareImageUrl.
        if(((Content_Lastest)adapterView.getItemAtPosition(i)).type.equals("article")){
            b.putString("shareImageUrl",((Content_Lastest)adapterView.getItemAtPosition(i)).image);
        }
        else if(((Content_Lastest)adapterView.getItemAtPosition(i)).type.equals("image")){
            if(((Content_Lastest)adapterView.getItemAtPosition(i)).content.data.contains(".gif")){
                b.putString("shareImageUrl",((Content_Lastest)adapterView.getItemAtPosition(i)).content.first_frame);
            }else {
                b.putString("shareImageUrl",((Content_Lastest)adapterView.getItemAtPosition(i)).content.data);
            }
        }
        else if(((Content_Lastest)adapterView.getItemAtPosition(i)).type.equals("video")){
            b.putString("shareImageUrl",((Content_Lastest)adapterView.getItemAtPosition(i)).image);
        }
        b.putString("title",((Content_Lastest)adapterView.getItemAtPosition(i)).title);
        i1.putExtras(b);
        parent.context.startActivity(i1);
        ((Activity)parent.context).overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.scale);
    }
}
