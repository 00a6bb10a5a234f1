package cc.zentelin.chedan;

import static cc.zentelin.chedan.GroupPageTest.group;
import static cc.zentelin.chedan.GroupPageTest.position;
import static cc.zentelin.chedan.GroupPageTest.resize;
import static cc.zentelin.chedan.Host.api;
import static cc.zentelin.chedan.Host.login;
import static cc.zentelin.chedan.Host.main;
import static cc.zentelin.chedan.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;

/**
 * Issue #7, the debate page (QuarrelActivity). Robolectric's WebView runs no script, so the test
 * does what the stub's page does: its calls to the bridge object the app added.
 */
@RunWith(RobolectricTestRunner.class)
public class DebatePageTest {

	@BeforeClass
	public static void startApi() {
		Host.startApi();
	}

	static int shares(String id) throws Exception {
		return JSON.parseObject(api("content", "member_id", MyApp.memberId, "content_id", id)).getJSONObject("data")
				.getJSONObject("content").getIntValue("share_count");
	}

	@Test
	public void pollDebateVotesCommentsFavouritesAndShares() throws Exception {
		final MainActivity main = main();
		login("tester");
		GroupDetailActivity page = group(main, 2);
		ListView list = (ListView) page.findViewById(R.id.id_group_detail_activity_list);
		int p = position(list, "poll");
		assertEquals("23", ((Content_Lastest) list.getItemAtPosition(p)).id);
		list.getAdapter().getView(p, null, list).findViewById(R.id.comment_item_share_button).performClick();
		final QuarrelActivity debate = Host.next(page);
		ShadowWebView web = shadowOf(debate.webView);
		String url = MyApp.serverUrl.replace("v7/", "") + "share/23/app?member_id=" + MyApp.memberId + "&appid=3&login=1&mode=day";
		assertEquals(url, web.getLastLoadedUrl());
		QuarrelJsBridge bridge = (QuarrelJsBridge) web.getJavascriptInterface("injectedObject");

		// The page's bridge call once its vote is in: the main screen's row learns the chosen side.
		bridge.getItem_id("231");
		Host.run(100);
		assertEquals("投票成功 ^_^", toast());
		assertEquals("231", debate.itemId);
		ListView feed = (ListView) main.findViewById(R.id.listView_main_content_list);
		int row = position(feed, "poll");
		assertEquals("23", ((Content_Lastest) feed.getItemAtPosition(row)).id);
		assertEquals("231", ((Content_Lastest) feed.getItemAtPosition(row)).is_poll);

		// Comment: posted to content/reply and echoed into the page.
		View comment = debate.findViewById(R.id.commentButton);
		comment.performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, debate.replyLayout.getVisibility());
		assertEquals(View.GONE, debate.toolbarLayout.getVisibility());
		// The reply bar follows the keyboard; the toolbar comes back when it closes.
		View root = debate.findViewById(R.id.resizeLayout);
		int h = root.getHeight();
		resize(root, h - 200);
		assertEquals(View.VISIBLE, debate.replyLayout.getVisibility());
		resize(root, h);
		assertEquals(View.GONE, debate.replyLayout.getVisibility());
		assertEquals(View.VISIBLE, debate.toolbarLayout.getVisibility());
		comment.performClick();
		debate.replyInput.setText("left+1");
		debate.sendButton.performClick();
		assertEquals("javascript:reply('231', '" + MyApp.memberId + "', 'tester', 'left+1')", web.getLastLoadedUrl());
		assertTrue(Host.runUntil(() -> "评论成功".equals(toast())));
		assertEquals(View.VISIBLE, debate.toolbarLayout.getVisibility());
		assertTrue(api("content/replys", "member_id", MyApp.memberId, "content_id", "23").contains("\"content\":\"left+1\""));

		// Favourite and unfavourite.
		View favourite = debate.findViewById(R.id.favoriteLayout);
		favourite.performClick();
		assertTrue(Host.runUntil(() -> debate.collected));
		String favourites = api("content/favorites", "member_id", MyApp.memberId, "last_favorite_id", "0", "favorite_count", "10");
		assertTrue(favourites.contains("\"id\":\"23\""));
		favourite.performClick();
		assertTrue(Host.runUntil(() -> !debate.collected));
		favourites = api("content/favorites", "member_id", MyApp.memberId, "last_favorite_id", "0", "favorite_count", "10");
		assertFalse(favourites.contains("\"id\":\"23\""));

		// Share: counted on the server.
		int before = shares("23");
		debate.findViewById(R.id.shareButton).performClick();
		assertTrue(Host.runUntil(() -> shares("23") == before + 1));

		// A failed comment or favourite request ("error") is not taken as done.
		ShadowToast.reset();
		new QuarrelCommentCallback(debate).onDataReceived("error");
		new QuarrelFavoriteCallback(debate).onDataReceived("error");
		assertNull(ShadowToast.getLatestToast());
		assertFalse(debate.collected);
		// Back steps back through the page's history and keeps the screen; other keys go to the system.
		web.setCanGoBack(true);
		assertTrue(debate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(debate.isFinishing());
		assertFalse(debate.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void webpageBridgeLinksAndErrorPageAndAPollSlideWantsASideFirst() throws Exception {
		final MainActivity main = main();
		// A webpage from the main screen's feed.
		ListView feed = (ListView) main.findViewById(R.id.listView_main_content_list);
		assertTrue(Host.runUntil(() -> position(feed, "webpage") > 0));
		int p = position(feed, "webpage");
		assertEquals("24", ((Content_Lastest) feed.getItemAtPosition(p)).id);
		feed.performItemClick(null, p, p);
		final QuarrelActivity debate = Host.next(main);
		ShadowWebView web = shadowOf(debate.webView);
		String site = MyApp.serverUrl.replace("v7/", "");
		String url = site + "share/24/app?member_id=" + MyApp.memberId + "&appid=3&login=0&mode=day";
		assertEquals(url, web.getLastLoadedUrl());
		assertEquals(View.GONE, debate.findViewById(R.id.favoriteLayout).getVisibility());
		assertEquals(View.VISIBLE, debate.findViewById(R.id.commentButton).getVisibility());
		QuarrelJsBridge bridge = (QuarrelJsBridge) web.getJavascriptInterface("injectedObject");

		// Loading fails: the local error page; the page's reload brings the share page back.
		WebViewClient client = web.getWebViewClient();
		client.onReceivedError(debate.webView, -2, "net::ERR_FAILED", url);
		assertEquals("file:///android_asset/wst.html", web.getLastLoadedUrl());
		assertEquals("onReceivedError:" + url, toast());
		debate.getAssets().open("wst.html").close();
		bridge.reload();
		Host.run(100);
		assertEquals(url, web.getLastLoadedUrl());

		// Logged out, the page's login call shows the login popup.
		assertNull(debate.tipHelper.getPopupWindow());
		bridge.login();
		Host.run(100);
		assertTrue(debate.tipHelper.getPopupWindow().isShowing());

		// Links on the stub's host stay in the WebView; others go out to another app.
		assertFalse(client.shouldOverrideUrlLoading(debate.webView, site + "share/8/app"));
		assertEquals(site + "share/8/app", web.getLastLoadedUrl());
		assertNull(shadowOf(debate).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(debate.webView, "https://example.org/page"));
		Intent out = shadowOf(debate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("https://example.org/page", out.getDataString());

		// Logged in, a poll from the main screen's slides: no comment before joining a side.
		login("tester");
		final View[] slide = new View[1];
		assertTrue(Host.runUntil(() -> {
			ViewGroup slides = main.choicenessFragment.getmViewPager_headView();
			for (int i = 0; i < slides.getChildCount(); i++) {
				Object tag = slides.getChildAt(i).getTag();
				if (tag instanceof Bundle && "poll".equals(((Bundle) tag).getString("type"))) slide[0] = slides.getChildAt(i);
			}
			return slide[0] != null;
		}));
		slide[0].performClick();
		QuarrelActivity poll = Host.next(main);
		assertEquals("12", poll.contentId);
		poll.findViewById(R.id.commentButton).performClick();
		assertEquals("不加入一个阵营你就吐槽不怕被揍？", toast());
		assertEquals(View.GONE, poll.replyLayout.getVisibility());
	}
}
