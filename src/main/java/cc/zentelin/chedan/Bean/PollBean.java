/*
 * Flat result holder with status, message and item_id strings and no nested payload.
 */
package cc.zentelin.chedan.Bean;

/**
 * 投票Bean类
 * 
 */
public class PollBean {
	public String status;
	public String message;

	public String item_id;
}
