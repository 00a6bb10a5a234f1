/*
 * Member-like record with an avatar, carried as PlatformBean's payload.
 */
package cc.zentelin.chedan.Bean;

public class Data_Platform {
	public String id;
	public String create_at;
	public String create_ts;
	public String name;
	public String avatar;
	public String email;
}
