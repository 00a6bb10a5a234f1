/*
 * Body of a Content_Lastest item: the Content_content_Detail fields plus a PollData block and
 * poll_id.
 */
package cc.zentelin.chedan.Bean;

public class Content_content_Lastest {
	public String type;
	public String width;
	public String height;
	public String size;
	public String first_frame;
	public String data;
	public PollData poll_data;
	public String poll_id;
}
