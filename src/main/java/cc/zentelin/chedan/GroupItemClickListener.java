/*
 * Opens DetailActivity for a tapped list row. It passes the item's type, title and id, the group
 * name and the sender name "GroupDetailActivity". By item type it also passes a share image URL or
 * a text body, then plays a slide transition.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final GroupDetailActivity activity;

	GroupItemClickListener(GroupDetailActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 opens nothing; rows from 1 on open the detail screen.
		if (position < 1) {
			return;
		}
		Intent intent = new Intent(activity, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type",
				((Content_Lastest) parent.getItemAtPosition(position)).type);
		bundle.putString("group", activity.groupName);
		bundle.putString("title",
				((Content_Lastest) parent.getItemAtPosition(position)).title);
		bundle.putString("from", "GroupDetailActivity");
		bundle.putString("content_id",
				((Content_Lastest) parent.getItemAtPosition(position)).id);
		if (((Content_Lastest) parent.getItemAtPosition(position)).type
				.equals("article")) {
			bundle.putString("shareImageUrl",
					((Content_Lastest) parent.getItemAtPosition(position)).image);
		} else if (((Content_Lastest) parent.getItemAtPosition(position)).type
				.equals("image")) {
			// Any URL containing ".gif" shares its first_frame instead of the GIF itself; other
			// image URLs are shared as they are.
			if (((Content_Lastest) parent.getItemAtPosition(position)).content.data
					.contains(".gif")) {
				bundle.putString(
						"shareImageUrl",
						((Content_Lastest) parent.getItemAtPosition(position)).content.first_frame);
			} else {
				bundle.putString(
						"shareImageUrl",
						((Content_Lastest) parent.getItemAtPosition(position)).content.data);
			}
		}
		// Only text items carry their body; types other than article, image and text get no share
		// image or content.
		if (((Content_Lastest) parent.getItemAtPosition(position)).type
				.equals("text")) {
			bundle.putString("content",
					((Content_Lastest) parent.getItemAtPosition(position)).content.data);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// The transition is set right after startActivity, where Android applies it to that
		// launch.
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

	}
}
