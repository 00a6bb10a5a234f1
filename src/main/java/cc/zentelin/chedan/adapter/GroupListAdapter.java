/*
 * Lists Group_Group entries with an avatar, name, description and a shield button whose text and
 * background follow the group's shield value. A tap goes through ShieldClickListener to
 * sendShieldRequest, and ShieldResponseCallback writes the new shield value back and refreshes the
 * list. shouldNotifyHideState lets the HideStateListener fire only once, from the first tap or
 * from setHideStateChanged.
 */
package cc.zentelin.chedan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Group_Group;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	Context context;
	List<Group_Group> groups;
	private MyApp.AppState appMode = MyApp.AppState.day;
	HideStateListener hideStateListener;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Public one-shot flag shared with ShieldClickListener. It is cleared after the listener fires
	 * and is not set back here.
	 */
	public boolean shouldNotifyHideState = true;

	public GroupListAdapter(Context context, List<Group_Group> groups) {
		this.groups = groups;
		this.context = context;
	}

	public void setOnHideStateChangeLinstener(HideStateListener l) {
		hideStateListener = l;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		GroupViewHolder holder;
		// Only one layout is used, so any recycled view carries a GroupViewHolder as its tag.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.item_group, null);
			holder = new GroupViewHolder(this, contentView);
			contentView.setTag(holder);
		} else {
			holder = (GroupViewHolder) contentView.getTag();
		}
		if (appMode.equals(MyApp.AppState.night)) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.night_black));
			holder.descriptionView.setTextColor(context.getResources().getColor(
					R.color.gray));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.day_deep_gray));
			holder.descriptionView.setTextColor(context.getResources().getColor(
					R.color.day_gray));
		}
		holder.descriptionView.setText(groups.get(position).description);
		holder.nameView.setText(groups.get(position).name);
		imageLoader.displayImage(groups.get(position).image, holder.avatarView,
				MyApp.displayImageOptions, null);

		// The group with id "24" gets no shield button.
		if (groups.get(position).id.equals("24")) {
			holder.shieldButton.setVisibility(View.GONE);
		} else {
			holder.shieldButton.setVisibility(View.VISIBLE);
			// A null shield counts as "0" and shows shield_cancel text on gray; any other value
			// shows shield_on. ShieldClickListener maps shield_cancel text to action "1", so
			// tapping a "0" group sends "1", and after success the row shows shield_on.
			if (groups.get(position).shield == null) {
				holder.shieldButton
						.setText(context.getResources().getString(R.string.shield_cancel));
				holder.shieldButton.setBackgroundResource(R.drawable.bg_button_action_gray);
			} else {
				if (groups.get(position).shield.equals("0")) {
					holder.shieldButton
							.setText(context.getResources().getString(R.string.shield_cancel));
					holder.shieldButton.setBackgroundResource(R.drawable.bg_button_action_gray);
				} else {
					holder.shieldButton
							.setText(context.getResources().getString(R.string.shield_on));
					holder.shieldButton
							.setBackgroundResource(R.drawable.bg_button_action);
				}
			}
			// A new listener on each bind carries the row's current position.
			holder.shieldButton
					.setOnClickListener(new ShieldClickListener(this, position));
		}

		return contentView;
	}

	public void setAppMode(MyApp.AppState m) {
		appMode = m;
	}

	/**
	 * Sends member_id, group_id and the action ("0" or "1" from ShieldClickListener) to the
	 * group/shield path. The reply goes to ShieldResponseCallback for the same index.
	 */
	final void sendShieldRequest(String action, int index) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_id", MyApp.memberId);
		params.put("group_id", groups.get(index).id);
		params.put("action", action);

		new ErrorReportRequest(MyApp.serverUrl + "group/shield?",
				params, params, new ShieldResponseCallback(this, action, index));
	}

	public void setHideStateChanged() {

		// Fires the listener only on the first call; later calls do nothing while the flag stays
		// false.
		if (shouldNotifyHideState) {
			hideStateListener.OnHideStateChange();
			shouldNotifyHideState = false;
		}
	}

}
