/*
 * Item in Data_Lastest's content list. It has one Content_content_Lastest body, vote and poll
 * flags as strings, and reply_members as a list of strings. isClicked starts false.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Content_Lastest {
	public boolean isClicked = false;
	public String id;
	public String create_at;
	public String create_ts;
	public String title;
	public String type;
	public String share_url;
	public String share_count;
	public String reply_count;
	public String is_favorite;
	public String group;
	public String group_id;
	public String image;
	public String version;
	public String is_vote;
	public String vote1;
	public String vote2;
	public String ad;
	public String is_poll;
	public Content_content_Lastest content;
	public String reply;

	public List<String> reply_members;
}
