/*
 * Wrapper that pairs a status string with a Data_Lastest payload, the same shape as MoreBean and
 * NextBean.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON最新内容数据列表
 */
public class LastestBean {
	public String status;
	public Data_Lastest data;
}
