/*
 * Handles the reply to a TextFeed load-more request: it re-decodes the body, parses it, keeps only
 * items whose type is text, appends them and their groups to the feed and refreshes the adapter.
 * It also sets the feed's canLoadMore gate, which FeedScrollListener cleared before asking: true
 * after a usable page, false when the reply is empty, the literal error text or the exact
 * empty-page text, so paging stops there.
 */
package cc.zentelin.chedan.choiceness;

import android.util.Log;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.LastestBean;
import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ErrorReportRequest;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 class MoreTextListener implements DataCallback {
	final TextFeed feed;
	
	MoreTextListener(TextFeed feed) {
		this.feed = feed;
	}

	@Override
	public void onDataReceived(String data) {
		Log.d("更多text", "response -> " + data);
		if (data != null && data.length() > 0) {
			// Exact text matches only; an empty page with other spacing or field order goes on to
			// parsing.
			if (!data.equals("error") && !data.equals("{\"status\":200,\"data\":{\"content\":[],\"group\":[]}}")) {
				// re-decode the body as UTF-8
				String unicodeStr = "";
				try {
					// ISO-8859-1 turns each char below 256 back into one byte, so a body read as
					// Latin-1 yields its raw bytes for UTF-8 decoding.
					unicodeStr = new String(data.getBytes("ISO-8859-1"),"utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				if (unicodeStr.length() > 0
						&& unicodeStr.startsWith("{")
						&& unicodeStr.endsWith("}")) {
					LastestBean result = null;
					try {
						result = JSON.parseObject(unicodeStr, LastestBean.class);
					} catch (Exception e) {
						Map<String, String> par = new HashMap<String, String>();
						par.put("title", "段子更多json解析错误");
						par.put("description", unicodeStr);
						new ErrorReportRequest(MyApp.serverUrl
								+ "app/errorReport?", par, par,
								new MoreTextReportListener(this));
					}
					// A parse failure or a missing part returns here without setting canLoadMore,
					// so scrolling asks for no further pages.
					if (result == null || result.data == null
							|| result.data.content == null
							|| result.data.group == null) {
						return;
					}

					List<Content_Lastest> content = new ArrayList<Content_Lastest>();
					for (int i = 0; i < result.data.content.size(); i++) {
						Content_Lastest cl = result.data.content.get(i);
						if (cl.type.equals("text")) {
							content.add(cl);
						}
					}
					// Appended after the existing items, so each page sits below the earlier ones;
					// group entries with an existing key are overwritten.
					this.feed.textList.addAll(content);
					this.feed.textGroups.putAll(result.data.group);
					this.feed.adapter.notifyDataSetChanged();
					this.feed.canLoadMore = true;
				}
			} else {
				this.feed.canLoadMore = false;
			}
		} else {
			this.feed.canLoadMore = false;
		}
	}
}
