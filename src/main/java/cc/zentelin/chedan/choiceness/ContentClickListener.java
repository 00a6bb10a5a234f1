/*
 * Opens the detail screen when a content row in an adapter view is tapped. The tapped row is read
 * as a Content_Lastest, and its id, a fixed origin tag, its group name, a share image URL and its
 * title are copied into a Bundle. DetailActivity is then started through the owning
 * PictureController's context, and a custom transition is applied. The owner's context must be an
 * Activity, and the owner's groups lookup must hold an entry for the row's group.
 */
package cc.zentelin.chedan.choiceness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.GroupItem_Lastest;
import cc.zentelin.chedan.DetailActivity;
import cc.zentelin.chedan.R;

class ContentClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Supplies the context that starts the activity and the groups lookup that turns the row's
	 * group key into a display name.
	 */
	final PictureController owner;

	ContentClickListener(final PictureController owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Intent intent = new Intent(this.owner.context, DetailActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putString("content_id", ((Content_Lastest) parent.getItemAtPosition(position)).id);
		bundle.putString("from", "MainActivityPicture");
		// The group name is looked up by group_id first; when that yields null, the row's group
		// field is used as the key instead, and reading name needs one of the two to resolve.
		if (this.owner.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id) == null)
			bundle.putString("group", this.owner.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group).name);
		else
			bundle.putString("group", this.owner.groups.get(((Content_Lastest) parent.getItemAtPosition(position)).group_id).name);

		// Only article and image rows get a shareImageUrl; any other type leaves that key out of
		// the bundle, and type must be non-null here.
		if (((Content_Lastest) parent.getItemAtPosition(position)).type.equals("article")) {
			bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).image);
		} else if (((Content_Lastest) parent.getItemAtPosition(position)).type.equals("image")) {
			// For image rows whose data contains ".gif", the first_frame URL is shared instead of
			// the data URL.
			if (((Content_Lastest) parent.getItemAtPosition(position)).content.data.contains(".gif"))
				bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.first_frame);
			else
				bundle.putString("shareImageUrl", ((Content_Lastest) parent.getItemAtPosition(position)).content.data);
		}
		bundle.putString("title", ((Content_Lastest) parent.getItemAtPosition(position)).title);
		intent.putExtras(bundle);
		// The same context is then cast to Activity for the transition call, so it must be an
		// Activity.
		this.owner.context.startActivity(intent);
		((Activity) this.owner.context).overridePendingTransition(R.anim.scale_center, R.anim.push_right_out);
	}

}
