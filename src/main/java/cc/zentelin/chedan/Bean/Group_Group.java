/*
 * Group record in Data_Group's list; it adds a shield string to the usual group fields.
 */
package cc.zentelin.chedan.Bean;

public class Group_Group {
	public String id;
	public String create_at;
	public String create_ts;
	public String name;
	public String description;
	public String image;
	public String shield;
}
