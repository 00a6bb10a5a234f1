/*
 * Poll block of Content_content_Lastest: a member_count string and two Quarrel sides, left and
 * right.
 */
package cc.zentelin.chedan.Bean;

public class PollData {

	public String member_count;
	
	public Quarrel left;
	
	public Quarrel right;
	
	
}
