/*
 * When a sub-reply's avatar is clicked, opens OtherActivity for that sub-reply's author, passing
 * the id, name and avatar in a Bundle.
 */
package cc.zentelin.chedan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.zentelin.chedan.OtherActivity;

class OpenProfileListener implements View.OnClickListener
{
	final SubReplyAdapter adapter;
	private final int position;

	OpenProfileListener(SubReplyAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(this.adapter.context, OtherActivity.class);
		Bundle bundle = new Bundle();
		// The reply is read at click time using the stored position. member_id must be a decimal
		// integer string, or parseInt throws NumberFormatException.
		bundle.putInt("member_id", Integer.parseInt(this.adapter.replies.get(this.position).sub_reply.member_id));
		bundle.putString("username", this.adapter.replies.get(this.position).sub_reply.member_name);
		bundle.putString("member_avatar", this.adapter.replies.get(this.position).sub_reply.member_avatar);
		intent.putExtras(bundle);
		this.adapter.context.startActivity(intent);
	}
}
