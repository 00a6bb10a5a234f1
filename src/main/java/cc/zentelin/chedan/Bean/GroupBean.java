/*
 * Wrapper that pairs a status string with a Data_Group payload.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON组数据列表
 */
public class GroupBean {
	public String status;
	public Data_Group data;
}
