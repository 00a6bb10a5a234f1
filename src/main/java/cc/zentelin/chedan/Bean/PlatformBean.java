/*
 * Wrapper that pairs a status string with a Data_Platform payload.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON获取平台值
 */
public class PlatformBean {

	public String status;
	public Data_Platform data;
}
