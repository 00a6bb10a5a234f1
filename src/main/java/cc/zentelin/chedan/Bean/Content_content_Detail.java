/*
 * One media part of Content_Detail; width, height and size are held as strings.
 */
package cc.zentelin.chedan.Bean;

public class Content_content_Detail {
	public String type;
	public String width;
	public String height;
	public String size;
	public String first_frame;
	public String data;
}
