/*
 * Wrapper with a status string and a Data_Lastest payload, shaped like LastestBean.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON内容数据列表
 */
public class NextBean {
	public String status;
	public Data_Lastest data;
}
