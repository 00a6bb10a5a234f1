/*
 * Lists reply rows for a ListView, all credited to the user stored in the userInfo preferences.
 * The name and avatar URL are read once in the constructor, so later preference changes show only
 * in a new adapter. getView reuses rows through ReplyViewHolder tags and, on every bind, reapplies
 * day or night colours chosen by appMode.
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

public class ReplyAdapter extends BaseAdapter
{
	/**
	 * The list is kept by reference, and getCount and getView read it live, so a caller that
	 * changes it should refresh the list.
	 */
	private List<Replys> replies;
	private Context context;
	/**
	 * Defaults to day. setAppMode changes only this field, so rows repaint in the new colours as
	 * they are next bound.
	 */
	private MyApp.AppState appMode = MyApp.AppState.day;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreferences prefs;
    private String avatarUrl;
    private String userName;

	public ReplyAdapter(Context context, List<Replys> replies)
	{
		this.replies = replies;
        this.context = context;

        prefs = this.context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // Missing keys yield empty strings.
        avatarUrl = prefs.getString("avatar", "");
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
		ReplyViewHolder holder;
		// A new row is inflated only when there is nothing to recycle. Its holder is stored as the
		// tag, so later binds skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_reply_list, null);
			holder = new ReplyViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// Both branches set every coloured view, because a recycled row still carries the colours
		// of its last bind.
		if (appMode.equals(MyApp.AppState.night)) {
			holder.userNameText.setTextColor(context.getResources().getColor(R.color.normal_text_color_night));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.normal_text_color_night));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.light_text_color_night));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.light_text_color_night));
			holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.deep_bg_color_night));
		}
		else {
			holder.userNameText.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			holder.contentText.setTextColor(context.getResources().getColor(R.color.normal_text_color));
			holder.timeText.setTextColor(context.getResources().getColor(R.color.light_text_color));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.light_text_color));
			holder.titleText.setBackgroundResource(R.drawable.button_shape_all_radius);
		}
		holder.likeCountText.setText(this.replies.get(position).like_count);
		holder.contentText.setText(this.replies.get(position).content);
		holder.timeText.setText(this.replies.get(position).create_at);
		holder.titleText.setText("原文：" + this.replies.get(position).content_title);
		// Every row shows the same stored name and avatar, not a per-reply author.
		holder.userNameText.setText(this.userName);
		imageLoader.displayImage(avatarUrl, holder.avatarImage, MyApp.displayImageOptions, null);
		return convertView;
	}
	
	public void setAppMode(MyApp.AppState appMode)
	{
		this.appMode = appMode;
	}
}
