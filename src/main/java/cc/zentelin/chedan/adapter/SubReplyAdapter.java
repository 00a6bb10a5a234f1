/*
 * Lists replies that each carry a nested sub_reply, showing the parent text together with the
 * sub-reply's content, time, author name and avatar. Rows are recycled through SubReplyViewHolder
 * tags and recoloured for day or night on each bind. Clicking the avatar opens the author's
 * profile through OpenProfileListener. Every row requires a non-null sub_reply.
 */
package cc.zentelin.chedan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Replys;
import cc.zentelin.chedan.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubReplyAdapter extends BaseAdapter
{
	/**
	 * These fields are package-visible so that OpenProfileListener can read the list and the
	 * context at click time.
	 */
	List<Replys> replies;
	Context context;
	private MyApp.AppState appMode = MyApp.AppState.day;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences prefs;
	private String userName;

	public SubReplyAdapter(Context context, List<Replys> replies)
	{
		this.replies = replies;
		this.context = context;

		prefs = this.context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userName = prefs.getString("name", "");
	}

	@Override
	public int getCount()
	{
		return this.replies.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.replies.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SubReplyViewHolder holder;
		// A holder is inflated and tagged only when no row can be recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_subreply_list, null);
			holder = new SubReplyViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (SubReplyViewHolder) convertView.getTag();
		}
		// Each branch sets every coloured view, because recycled rows keep the colours of their
		// last bind.
		if (appMode.equals(MyApp.AppState.night)) {
			holder.headerText.setTextColor(context.getResources().getColor(R.color.normal_text_color_night));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.normal_text_color_night));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.light_text_color_night));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.light_text_color_night));
			// This second setTextColor call on contentText is the one that stays, so the body text
			// uses the light colour in both modes.
			holder.contentText.setTextColor(context.getResources().getColor(R.color.light_text_color_night));
			holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.deep_bg_color_night));
			// contentText also gets a background: a flat night colour here, and the stroked
			// drawable by day.
			holder.contentText.setBackgroundColor(context.getResources().getColor(R.color.deep_bg_color_night));
		}
		else {
			holder.headerText.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.light_text_color));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.light_text_color));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.light_text_color));
			holder.titleText.setBackgroundResource(R.drawable.button_shape_all_radius);
			holder.contentText.setBackgroundResource(R.drawable.button_shape_stroke);
		}
		// The parent's fields fill the like count, content and title. The time, name and avatar
		// come from sub_reply, which throws if it is null.
		holder.likeCountText.setText(this.replies.get(position).like_count);
		holder.contentText.setText(this.replies.get(position).content);
		holder.subContentText.setText(this.replies.get(position).sub_reply.content);
		holder.timeText.setText(this.replies.get(position).sub_reply.create_at);
		holder.titleText.setText("原文：" + this.replies.get(position).content_title);
		holder.memberNameText.setText(this.replies.get(position).sub_reply.member_name);
		imageLoader.displayImage(this.replies.get(position).sub_reply.member_avatar, holder.avatarImage, MyApp.displayImageOptions, null);
		// A fresh listener is attached on each bind, so a recycled avatar opens the profile for
		// its current position rather than the row it showed before.
		holder.avatarImage.setTag(position);
		holder.avatarImage.setOnClickListener(new OpenProfileListener(this, position));
		return convertView;
	}

	public void setAppMode(MyApp.AppState appMode)
	{
		this.appMode = appMode;
	}
}
