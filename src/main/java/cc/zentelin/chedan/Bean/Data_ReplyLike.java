/*
 * Payload of ReplyLikeBean that holds only like_count, as a string.
 */
package cc.zentelin.chedan.Bean;

public class Data_ReplyLike {
	public String like_count;
}
