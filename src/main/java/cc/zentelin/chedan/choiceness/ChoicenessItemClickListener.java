/*
 * Opens the screen for a tapped choiceness item. Items of type "webpage" go to QuarrelActivity,
 * with their reply, favorite and share fields in a Bundle. Every other type goes to
 * DetailActivity, with the group name looked up in the owner's mapChoiceness and, for article and
 * image items, a share image URL. Both paths start the activity from the owner's context, which
 * must be an Activity because it is cast to one for the slide-up transition.
 */
package cc.zentelin.chedan.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.QuarrelActivity;
import cc.zentelin.chedan.R;

class ChoicenessItemClickListener implements AdapterView.OnItemClickListener { final ChoicenessController owner;

    ChoicenessItemClickListener(ChoicenessController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Content_Lastest contentLastest=(Content_Lastest)adapterView.getItemAtPosition(i);
        // Returning here on a null item makes the tap do nothing.
        if(contentLastest==null)
            return;
        if(contentLastest.type.equals("webpage")){
            Intent intent=new Intent(owner.context,QuarrelActivity.class);
            Bundle b=new Bundle();
            // reply is true only when the field equals "allow", and isCollected below is true only
            // when is_favorite equals "1".
            b.putBoolean("reply",contentLastest.reply.equals("allow"));
            b.putString("ImageUrl",contentLastest.image);
            b.putString("title",contentLastest.title);
            b.putString("id",contentLastest.id);
            b.putString("shareUrl",contentLastest.share_url);
            // The is_poll value is passed on under the key "item_id".
            b.putString("item_id",contentLastest.is_poll);
            b.putString("type",contentLastest.type);
            b.putBoolean("isCollected",contentLastest.is_favorite.equals("1"));
            intent.putExtras(b);
            owner.context.startActivity(intent);
            ((Activity)owner.context).overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.scale);
        }else {

            Intent i1=new Intent(owner.context,DetailActivity.class);
            Bundle b=new Bundle();
            b.putString("content_id",contentLastest.id);
            b.putString("from","MainActivitychoiceness");
            // The group is looked up by group_id first and by group when that key is absent.
            // mapChoiceness must hold one of the two keys, because .name is read from the result.
            if(owner.mapChoiceness.get(contentLastest.group_id)==null){
                b.putString("group",owner.mapChoiceness.get(contentLastest.group).name);
            }else {
                b.putString("group",owner.mapChoiceness.get(contentLastest.group_id).name);
            }
            if(contentLastest.type.equals("article")){
                b.putString("shareImageUrl",contentLastest.image);
            }
            else if(contentLastest.type.equals("image")){
                // A GIF shares its first_frame still instead of the animated file. For example,
                // data "a.gif" shares first_frame, while "a.jpg" shares data itself. Types other
                // than article and image send no shareImageUrl.
                if(contentLastest.content.data.contains(".gif")){
                    b.putString("shareImageUrl",contentLastest.content.first_frame);
                }else {
                    b.putString("shareImageUrl",contentLastest.content.data);
                }
            }
            b.putString("title",contentLastest.title);
            i1.putExtras(b);
            owner.context.startActivity(i1);
            ((Activity)owner.context).overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.scale);
        }
    }
}
