/*
 * Builds a signed URL for the latest-content endpoint. All six arguments feed the signature, but
 * each is removed before the query is written. Only appid, timestamp, nonce and signature reach
 * the query string, in HashMap iteration order.
 */
package cc.zentelin.chedan.util;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

public class LatestContentUrl {
    /**
     * Unlike the other URL builders, this path ends in "/?", so the query follows a trailing
     * slash.
     */
    private static final String baseUrl = MyApp.serverUrl + "content/" + "latest" + "/?";

    public static String getUrl(final String member_id, final String group_id, final String type, final String count, final String new_id, final String old_id) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", member_id);
        map.put("group_id", group_id);
        map.put("type", type);
        // Null arguments are accepted here: getSignature replaces null values with empty strings
        // before hashing.
        map.put("new_id", new_id);
        map.put("old_id", old_id);
        map.put("count", count);
        final Map<String, String> urlParams = RequestSigner.getRequertParams(map);
        urlParams.remove("member_id");
        urlParams.remove("group_id");
        urlParams.remove("type");
        urlParams.remove("old_id");
        urlParams.remove("new_id");
        urlParams.remove("count");
        final StringBuffer sb = new StringBuffer(baseUrl);
        for (final Map.Entry<String, String> entry : urlParams.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
}
