/*
 * Caches the seven text views and the avatar of one sub-reply row, looked up once when
 * SubReplyAdapter inflates the row.
 */
package cc.zentelin.chedan.adapter;

import android.view.View;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.View.CircleImageView;

class SubReplyViewHolder 
{
	final SubReplyAdapter adapter;
	TextView titleText, contentText, subContentText, headerText, timeText, memberNameText, likeCountText;
	CircleImageView avatarImage;
	
	public SubReplyViewHolder(SubReplyAdapter adapter, View convertView)
	{
		this.adapter = adapter;
		contentText = (TextView) convertView.findViewById(R.id.content_text_82);
		titleText = (TextView) convertView.findViewById(R.id.content_title_82);
		timeText = (TextView) convertView.findViewById(R.id.time_11);
		likeCountText = (TextView) convertView.findViewById(R.id.like_count_11);
		// SubReplyAdapter sets headerText's colour but never its text.
		headerText = (TextView) convertView.findViewById(R.id.content_header_82);
		memberNameText = (TextView) convertView.findViewById(R.id.user_name_11);
		// subContentText holds the nested sub-reply body, kept separate from contentText, which
		// shows the parent reply.
		subContentText = (TextView) convertView.findViewById(R.id.sub_content_text_82);
		avatarImage = (CircleImageView) convertView.findViewById(R.id.avatar_11);
	}
}
