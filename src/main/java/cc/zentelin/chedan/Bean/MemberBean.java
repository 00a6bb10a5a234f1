/*
 * Wrapper parsed by MemberResponseListener; only data.id is read there.
 */
package cc.zentelin.chedan.Bean;

/**
 * 用于解析JSON会员数据列表
 */
public class MemberBean {

	public String status;
	public Data_Member data;
}
