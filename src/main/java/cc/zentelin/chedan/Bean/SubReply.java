/*
 * Nested reply held by Replys.sub_reply; shaped like Reply but without id, reply_to or floor.
 */
package cc.zentelin.chedan.Bean;

/**
 * 提供解析回复中包含的子回复json的实体model
 * 
 */
public class SubReply {
	public String member_id;
	public String member_name;
	public String member_avatar;
	public String content;
	public String create_at;
	public String create_ts;
	public String like_count;

}
