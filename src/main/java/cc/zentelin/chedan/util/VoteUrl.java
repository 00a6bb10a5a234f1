/*
 * Builds a signed URL for content/vote. member_id, content_id and vote enter the MD5 signature and
 * are then removed, leaving appid, timestamp, nonce and signature as the query pairs in HashMap
 * iteration order.
 */
package cc.zentelin.chedan.util;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

public class VoteUrl {
	private static final String baseUrl = MyApp.serverUrl + "content/vote" + "?";

	public static String getUrl(final String member_id, final String content_id, final String vote) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("member_id", member_id);
		map.put("content_id", content_id);
		map.put("vote", vote);
		final Map<String, String> urlParams = RequestSigner.getRequertParams(map);
		urlParams.remove("member_id");
		urlParams.remove("content_id");
		urlParams.remove("vote");
		final StringBuffer sb = new StringBuffer(baseUrl);
		for (final Map.Entry<String, String> entry : urlParams.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "&");
		}
		// Drops the trailing '&'.
		return sb.deleteCharAt(sb.length() - 1).toString();
	}
}
