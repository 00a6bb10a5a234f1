/*
 * Builds a signed URL for the member/generate endpoint from no caller arguments; the query holds
 * only the appid, timestamp, nonce and signature that RequestSigner adds.
 */
package cc.zentelin.chedan.util;

import cc.zentelin.chedan.Application.MyApp;

import java.util.HashMap;
import java.util.Map;

public class MemberGenerateUrl {
    private static final String baseUrl = MyApp.serverUrl + "member/generate" + "?";

    public static String getUrl() {
        final Map<String, String> map = new HashMap<String, String>();
        final Map<String, String> urlParams = RequestSigner.getRequertParams(map);
        final StringBuffer sb = new StringBuffer(baseUrl);
        for (final Map.Entry<String, String> entry : urlParams.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // The signer's four entries guarantee a trailing '&' to remove.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }
}
