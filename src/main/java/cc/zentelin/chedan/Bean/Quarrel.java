/*
 * One side of a PollData poll: title, member_count and item_id, all held as strings.
 */
package cc.zentelin.chedan.Bean;

public class Quarrel {
	public String title;
	
	public String member_count;
	
	public String item_id;
}
