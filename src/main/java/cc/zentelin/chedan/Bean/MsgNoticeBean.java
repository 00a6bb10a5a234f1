/*
 * Wrapper that pairs a status string with a Data_msgNoticeBean payload.
 */
package cc.zentelin.chedan.Bean;

public class MsgNoticeBean {
	public String status;
	public Data_msgNoticeBean data;
}
