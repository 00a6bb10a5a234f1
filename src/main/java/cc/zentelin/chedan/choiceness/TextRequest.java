/*
 * POST request for the latest text items of a TextFeed, whose form body carries the member, group,
 * type, count and the feed's paging ids.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.Application.MyApp;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

 class TextRequest extends StringRequest {
	final TextFeed feed;
	private final boolean refresh;
	TextRequest(TextFeed feed, int method, String url, Listener<String> listener, ErrorListener errorListener,boolean refresh) {
		super(method, url, listener, errorListener);
		this.feed = feed;
		this.refresh = refresh;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley calls getParams when it builds the body, so the ids are read from the feed at
		// send time rather than at construction.
		Map<String, String> p = new HashMap<String, String>();
		p.put("member_id", MyApp.memberId);
		p.put("group_id", "0");
		p.put("type", "text");
		if (this.refresh) {
			p.put("count", "20");
		} else {
			p.put("count", "9999");
		}
		p.put("new_id", this.feed.newId);
		p.put("old_id", this.feed.oldId);
		return p;
	}
}
