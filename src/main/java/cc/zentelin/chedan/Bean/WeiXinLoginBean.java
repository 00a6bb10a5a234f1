package cc.zentelin.chedan.Bean;

/**
 * 用于解析微信登录返回的JSON
 */
public class WeiXinLoginBean {

/**
  * 错误返回样例：
  * { "errcode": 40029,"errmsg": "invalid code" }
  * 正确的Json返回结果
  * access_token 接口调用凭证 
  * expires_in access_token接口调用凭证超时时间，单位（秒）
  * refresh_token 用户刷新access_token 
  * openid 授权用户唯一标识 
  * scope 用户授权的作用域，使用逗号（,）分隔
  * unionid 当且仅当该移动应用已获得该用户的userinfo授权时
*/
	public String access_token;
	/**
	 * Held as a string, in seconds according to the comment above.
	 */
	public String expires_in;
	public String refresh_token;
	public String openid;
    public String scope;
    public String  unionid ;
}
