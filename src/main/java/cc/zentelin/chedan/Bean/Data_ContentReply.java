/*
 * Reply page payload: a list of Replys and last_reply_id, which ContentReplyListener copies into
 * the activity.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Data_ContentReply {

	public List<Replys> replys;
	public String last_reply_id;
}
