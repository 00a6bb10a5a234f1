/*
 * Payload of SubmitReplyBean that wraps exactly one Reply record.
 */
package cc.zentelin.chedan.Bean;

public class Data_SubmitReply {

	public Reply reply;
}
