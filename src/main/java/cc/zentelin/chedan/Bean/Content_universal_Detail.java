/*
 * Flat holder that puts content, group, reply and media fields into one object, with no logic.
 * Most fields start null. isbanner, isSubDiscuss and isContentEnd start false, clickable starts
 * true and countNum starts at 0. type starts as the empty string, so it is never null on a fresh
 * instance.
 */
package cc.zentelin.chedan.Bean;

@SuppressWarnings("serial")
public class Content_universal_Detail {
	public String id;
	public String create_at;
	public String create_ts;
	public String title;
	public String share_url;
	public String is_favorite;
	public String groupName;
	public String groupImage;
	public String member_name;
	public String member_id;
	public String member_avatar;
	public String content;
	public String content_id;
	public String description;
	public String is_vote;
	public String reply_to;
	public String like_count;
	public String floor;
	public String email;
	public String data;
	public String width;
    public String height;
    public String type_wholeDetail;
	
	public String groupId;
	public String clickstate;
	public String from;
	public String replyCount;
	public String shareCount;
	public String at_name;
	public String mDetailBean;
	public String shareImageUrl;
	public String badCount;
	public String goodCount;
	public int countNum;
	public String size;
	public String first_frame;
	public boolean isSubDiscuss;
	public boolean isContentEnd;
	
	public boolean isbanner= false;
	
	public boolean clickable = true;
	
	public String type = "";
}
