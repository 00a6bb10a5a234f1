/*
 * Builds a signed request URL for the app/android endpoint on MyApp.serverUrl.
 */
package cc.zentelin.chedan.util;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

public class AndroidAppUrl {
	private static final String baseUrl = MyApp.serverUrl + "app/android" + "?";

	public static String getUrl(final String channel) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("channel", channel);
		// The channel is hashed into the signature and then removed, so the query carries only
		// appid, timestamp, nonce and signature.
		final Map<String, String> urlParams = RequestSigner.getRequertParams(map);
		urlParams.remove("channel");
		final StringBuffer sb = new StringBuffer(baseUrl);
		for (final Map.Entry<String, String> entry : urlParams.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "&");
		}
		// The signer always adds four entries, so there is always a trailing '&' to drop.
		return sb.deleteCharAt(sb.length() - 1).toString();
	}
}
