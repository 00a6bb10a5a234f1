/*
 * Opens the detail screen for a tapped hot item. It reads the tapped Content_Lastest, fills a
 * Bundle with its id, a source tag, its group name, a share image and its title, then starts
 * DetailActivity from the controller's context with a slide transition.
 */
package cc.zentelin.chedan.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.DetailActivity;

// 文章资讯点击事件
class HotItemClickListener implements
		AdapterView.OnItemClickListener {
	final HotController controller;

	HotItemClickListener(HotController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		if (parent != null) {
			// Rows that are not Content_Lastest, such as the footer added in initHot, which has no
			// data item, are ignored.
			if (parent.getItemAtPosition(position) instanceof Content_Lastest) {
				Intent intent = new Intent(controller.context, DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("content_id",
						((Content_Lastest) parent.getItemAtPosition(position)).id);
				bundle.putString("from",
						"MainActivityHot");
				// The group name comes from the entry keyed by group_id; when that key has no
				// entry, the item's group field is used as the key instead.
				if(controller.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id) == null){
					bundle.putString(
							"group",
							controller.groups.get(((Content_Lastest) parent
									.getItemAtPosition(position)).group).name);
				} else{
					bundle.putString(
							"group",
							controller.groups.get(((Content_Lastest) parent
									.getItemAtPosition(position)).group_id).name);
				}
				// Share image: an article uses its image; an image item uses first_frame when its
				// data URL contains .gif and the data URL otherwise; other types, such as video,
				// get no shareImageUrl.
				if(((Content_Lastest) parent.getItemAtPosition(position)).type.equals("article")){
					bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).image);
				} else if(((Content_Lastest) parent.getItemAtPosition(position)).type.equals("image")){
					if (((Content_Lastest) parent.getItemAtPosition(position)).content.data.contains(".gif")) {
						bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.first_frame);
					} else {
						bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.data);
					}
				}
				bundle.putString("title",
						((Content_Lastest) parent.getItemAtPosition(position)).title);
				intent.putExtras(bundle);
				// The controller's context must be an Activity, because the transition call below
				// casts it.
				controller.context.startActivity(intent);
				((Activity) controller.context).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}

	}
}
