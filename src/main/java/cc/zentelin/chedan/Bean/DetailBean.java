/*
 * Wrapper that pairs a status string with a Data_Detail payload.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON内容详情数据
 */
public class DetailBean {

	public String status;
	public Data_Detail data;
}
