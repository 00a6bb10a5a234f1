/*
 * Reply record used in reply lists. It has the reply's own fields, an optional nested SubReply
 * with sub_count, and content_ fields that describe the content the reply belongs to. Every field
 * is a string except sub_reply.
 */
package cc.zentelin.chedan.Bean;

public class Replys {
	public String id;
	public String create_at;
	public String create_ts;
	public String member_id;
	public String member_name;
	public String member_avatar;
	public String content;
	public String reply_to;
	public String like_count;
	public String floor;
	public String sub_count;
	public SubReply sub_reply;
	public String content_id;
	public String content_title;
	public String content_image;
	public String content_share_url;
	public String content_type;
	public String content_is_favourite;
	public String content_is_poll;
	public String is_vote;
	public String at_name;

}
