/*
 * Wrapper that pairs a status string with a Data_ReplyLike payload.
 */
package cc.zentelin.chedan.Bean;

public class ReplyLikeBean {

	public String status;
	public Data_ReplyLike data;
}
