/*
 * Member record inside MemberBean; its id is the value MemberResponseListener stores as the member
 * id.
 */
package cc.zentelin.chedan.Bean;

public class Data_Member {

	public String id;
	public String create_at;
	public String create_ts;
	public String name;
	public String email;
}
