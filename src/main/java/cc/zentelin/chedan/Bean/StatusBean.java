package cc.zentelin.chedan.Bean;

/**
 * 
 * 只提供status字段和json解析的bean
 */
public class StatusBean {
	/**
	 * status字段
	 */
	public String status;
}
