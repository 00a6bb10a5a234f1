/*
 * Caches the text views and avatar of one reply row, found once when ReplyAdapter inflates the row
 * so that later binds reuse them.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;

class ReplyViewHolder 
{
	final ReplyAdapter adapter;
	TextView contentText, titleText, timeText, likeCountText, userNameText;
	CircleImageView avatarImage;
	
	public ReplyViewHolder(ReplyAdapter adapter, View convertView)
	{
		this.adapter = adapter;
		// These ids must exist in adapter_reply_list. A missing id leaves its field null, and
		// ReplyAdapter.getView then throws when it sets that view.
		contentText = (TextView) convertView.findViewById(R.id.content_text_43);
		titleText = (TextView) convertView.findViewById(R.id.content_title_43);
		timeText = (TextView) convertView.findViewById(R.id.time_14);
		likeCountText = (TextView) convertView.findViewById(R.id.like_count_14);
		userNameText = (TextView) convertView.findViewById(R.id.user_name_14);
		avatarImage = (CircleImageView) convertView.findViewById(R.id.avatar_14);
	}
}
