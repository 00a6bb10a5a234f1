/*
 * Opens ImageviewActivity for the item at a fixed position. The item's data string goes under
 * "url" and the owner's listImages under "imageData".
 */
package cc.zentelin.chedan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.ImageviewActivity;
import cc.zentelin.chedan.R;

class ImageClickListener implements View.OnClickListener {

	private final int position;

	final ContentListAdapter2 owner;

	ImageClickListener(ContentListAdapter2 adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(owner.activity, ImageviewActivity.class);
		Bundle data = new Bundle();
		// The item is read at click time, so position must still be a valid index and the item
		// there a Content_universal_Detail.
		Content_universal_Detail detail = (Content_universal_Detail) owner.items
				.get(position);
		data.putString("url", detail.data);
		data.putCharSequenceArrayList("imageData",
				owner.listImages);
		intent.putExtras(data);
		owner.activity.startActivity(intent);
		// overridePendingTransition must follow startActivity to apply to this transition.
		owner.activity.overridePendingTransition(R.anim.slide_right, R.anim.stop);
	}
}
