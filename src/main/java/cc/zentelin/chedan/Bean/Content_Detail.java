/*
 * Content record held by Data_Detail: string fields plus a list of Content_content_Detail media
 * parts. Counts and flags such as share_count and is_favorite are strings, so callers must parse
 * them.
 */
package cc.zentelin.chedan.Bean;

import java.util.List;

public class Content_Detail {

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
	public String image;
	public String version;
	public String is_vote;
	public String vote1;
	public String vote2;
	public List<Content_content_Detail> content;

}
