/*
 * Single reply record wrapped by Data_SubmitReply; like_count and floor are held as strings, not
 * numbers.
 */
package cc.zentelin.chedan.Bean;

public class Reply {

	public String id;
	public String create_at;
	public String create_ts;
	public String member_id;
	public String member_name;
	public String member_avatar;
	public String content;
	public String like_count;
	public String reply_to;
	public String floor;
}
