/*
 * Wrapper that pairs a status string with a Data_Discussion payload.
 */
package cc.zentelin.chedan.Bean;

public class DiscussionBean {
	public String status;
	public Data_Discussion data;
}
