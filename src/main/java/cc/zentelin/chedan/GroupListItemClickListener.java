/*
 * Opens the group detail screen for a tapped list row. It takes the Group_Group item at the tapped
 * position, copies its id, name, description, shield and image into a Bundle under fixed keys,
 * starts GroupDetailActivity with it and plays a slide-left transition.
 */
package cc.zentelin.chedan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.zentelin.chedan.Bean.Group_Group;

class GroupListItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	GroupListItemClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentAdapter, View view, int pos,
			long id) {
		Intent intent = new Intent(activity, GroupDetailActivity.class);
		Bundle bundle = new Bundle();
		// Each lookup casts the adapter's item, so the list's adapter must hold Group_Group
		// objects or the tap throws ClassCastException.
		bundle.putString("groupId",
				((Group_Group) parentAdapter.getItemAtPosition(pos)).id);
		bundle.putString("groupName",
				((Group_Group) parentAdapter.getItemAtPosition(pos)).name);
		bundle.putString("groupDescription",
				((Group_Group) parentAdapter.getItemAtPosition(pos)).description);
		bundle.putString("shield",
				((Group_Group) parentAdapter.getItemAtPosition(pos)).shield);
		bundle.putString("groupImage",
				((Group_Group) parentAdapter.getItemAtPosition(pos)).image);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Called right after startActivity so these animations replace the default transition for
		// this launch.
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
