/*
 * Wrapper that pairs a status string with a Data_Slide payload.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON轮播图Bean
 */
public class SildeBean {
	public String status;
	public Data_Slide data;
}
