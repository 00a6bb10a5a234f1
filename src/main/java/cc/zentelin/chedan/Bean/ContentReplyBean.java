/*
 * Reply page wrapper: a status string and a Data_ContentReply payload, filled by fastjson in
 * ContentReplyListener.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON内容评论数据
 */
public class ContentReplyBean {
	public String status;
	public Data_ContentReply data;
}
