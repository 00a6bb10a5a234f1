/*
 * Wrapper with a status string and a Data_Lastest payload, shaped like LastestBean.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON下载更多数据列表
 */
public class MoreBean {

	public String status;
	public Data_Lastest data;
}
