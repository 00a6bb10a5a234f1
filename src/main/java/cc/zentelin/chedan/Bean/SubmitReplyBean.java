/*
 * Wrapper that pairs a status string with a Data_SubmitReply payload.
 */
package cc.zentelin.chedan.Bean;

public class SubmitReplyBean {

	public String status;
	public Data_SubmitReply data;
}
