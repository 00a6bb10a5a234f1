/*
 * Builds a signed URL for the content endpoint from member, content and reply paging values. Those
 * values are signed and then removed, leaving appid, timestamp, nonce and signature in the query.
 */
package cc.zentelin.chedan.util;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

public class ReplyListUrl {
    private static final String baseUrl = MyApp.serverUrl + "content/" + "?";

    public static String getUrl(final String member_id, final String content_id, final String reply_count, final String reply_order) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("member_id", member_id);
        map.put("content_id", content_id);
        // The removals below use these exact spaced keys, so both entries are removed; only
        // values, never keys, enter the signature.
        map.put("reply_count ", reply_count);
        map.put(" reply_order", reply_order);
        final Map<String, String> urlParams = RequestSigner.getRequertParams(map);
        urlParams.remove("member_id");
        urlParams.remove("content_id");
        urlParams.remove("reply_count ");
        urlParams.remove(" reply_order");
        final StringBuffer sb = new StringBuffer(baseUrl);
        for (final Map.Entry<String, String> entry : urlParams.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
}
