/*
 * Builds a signed URL for member/openplatform. member_id, platform and data are hashed into the
 * signature and then removed, so the query string carries only appid, timestamp, nonce and
 * signature.
 */
package cc.zentelin.chedan.util;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

public class OpenPlatformUrl {
	private static final String baseUrl = MyApp.serverUrl + "member/openplatform?";

	public static String getUrl(final String member_id, final String platform, final String data) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", member_id);
		map.put("platform", platform);
		// A null data value is signed as an empty string by getSignature.
		map.put("data", data);
		final Map<String, String> urlParams = RequestSigner.getRequertParams(map);
		urlParams.remove("member_id");
		urlParams.remove("platform");
		urlParams.remove("data");
		final StringBuffer sb = new StringBuffer(baseUrl);
		for (final Map.Entry<String, String> entry : urlParams.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "&");
		}
		return sb.deleteCharAt(sb.length() - 1).toString();
	}
}
