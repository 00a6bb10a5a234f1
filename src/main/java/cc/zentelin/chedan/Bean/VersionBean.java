/*
 * Wrapper that pairs a status string with a Data_Version payload.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON获取最新版本号和URL
 */
public class VersionBean {

	public String status;
	public Data_Version data;
}
