/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not available here.
 * The signed-in account of one platform: filled when showUser signs in, emptied by removeAccount.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String token;
	private String userId;
	private String userName;
	private String userIcon;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	synchronized void signIn(String token, String userId, String userName, String userIcon) {
		this.token = token;
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	synchronized void removeAccount() {
		signIn(null, null, null, null);
	}
}
