/*
 * Reply record shaped like Reply plus an is_vote string, and with no nested sub-reply.
 */
package cc.zentelin.chedan.Bean;

public class Replys_Detail {

	public String id;
	public String create_at;
	public String create_ts;
	public String member_id;
	public String member_name;
	public String member_avatar;
	public String content;
	public String is_vote;
	public String like_count;
	public String reply_to;
	public String floor;
}
