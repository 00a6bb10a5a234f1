package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.zentelin.chedan.R;

/**
 * Caches the child views of a list row layout. Field names follow their order, not their resource
 * ids.
 */
class ItemViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView dateView;
	TextView countView;
	ImageView coverView;
	ImageView iconView2;
	ImageView iconView3;
	ImageView iconView4;
	FrameLayout frameContainer;
	ImageView iconView5;
	FrameLayout coverContainer;
	ImageView iconView6;

	final ContentListAdapter owner;

	/**
	 * Views missing from the inflated layout stay null, so callers must match this holder to the
	 * layout that has these ids.
	 */
	public ItemViewHolder(ContentListAdapter adapter, View layout) {
		owner = adapter;
		titleView = (TextView) layout.findViewById(R.id.lv_tv_title);
		subtitleView = (TextView) layout.findViewById(R.id.lv_tv_name);
		dateView = (TextView) layout.findViewById(R.id.lv_tv_time);
		coverContainer = (FrameLayout) layout
				.findViewById(R.id.lv_item_frame1);
		coverView = (ImageView) layout.findViewById(R.id.lv_iv_cover);
		countView = (TextView) layout.findViewById(R.id.lv_tv_count);
		iconView = (ImageView) layout.findViewById(R.id.lv_avatar);
		iconView2 = (ImageView) layout.findViewById(R.id.lv_iv_name);
		iconView3 = (ImageView) layout.findViewById(R.id.lv_iv_time);
		iconView4 = (ImageView) layout.findViewById(R.id.lv_iv_count);
		frameContainer = (FrameLayout) layout
				.findViewById(R.id.lv_item_frame2);
		iconView5 = (ImageView) layout.findViewById(R.id.lv_iv_play);
		iconView6 = (ImageView) layout.findViewById(R.id.lv_iv_btn);
	}
}
