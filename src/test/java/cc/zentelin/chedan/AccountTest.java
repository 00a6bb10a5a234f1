/*
 * Robolectric tests that drive the member-facing screens end to end against the stub ApiServer
 * that Host starts. Each test sets up server data through Host helpers (login, reply, json), then
 * clicks through real activities. It waits for asynchronous answers with Host.runUntil conditions
 * and asserts what the screens, the userInfo preferences, toasts and the server then hold. MyApp's
 * static memberId and appState and the userInfo preferences are shared across tests, so a test
 * that changes appState restores it in a finally block.
 */
package cc.zentelin.chedan;

import static cc.zentelin.chedan.Host.json;
import static cc.zentelin.chedan.Host.login;
import static cc.zentelin.chedan.Host.main;
import static cc.zentelin.chedan.Host.reply;
import static cc.zentelin.chedan.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.stub.ApiServer;
import cc.zentelin.chedan.wxapi.WXEntryActivity;

/** The member's jobs: logging in (QQ, Weibo, WeChat), the "me" screen and its lists, search, feedback, sharing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void api() {
		Host.startApi();
	}

	/** The "me" screen, opened from the main screen's avatar of a logged-in member. */
	static LoginActivity me(MainActivity main) throws Exception {
		// For a logged-in member the avatar opens the me screen (LoginActivity); when logged out
		// it shows a login popup instead, as the QQ and WeChat tests use.
		main.avatarImage.performClick();
		return Host.next(main);
	}

	static SharedPreferences userInfo() {
		// The app's private userInfo preferences (mode 0), where login stores name and member_id
		// and the me screen stores themeCount.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	static View popup() {
		// Content of the most recent PopupWindow Robolectric has seen, used to reach the confirm
		// buttons of the me screen's dialogs.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Scrolls the list to its end, as a fling would. */
	static void scrollToEnd(ListView list) {
		// Selecting the last row makes the screens load their next page; callers then wait for the
		// item count to grow, for example from 20 to 22.
		list.setSelection(list.getCount() - 1);
	}

	@Test
	public void qqLoginFromTheMainScreenAvatar() throws Exception {
		final MainActivity main = main();
		main.avatarImage.performClick();
		View popup = main.menuHelper.getPopupWindow().getContentView();
		// No WeChat package is installed in this test, so the WeChat login button stays hidden.
		assertEquals(View.GONE, popup.findViewById(R.id.wechat_share).getVisibility());
		popup.findViewById(R.id.qq_share).performClick();
		// Login is asynchronous; it counts as done once the stub's QQ user name reaches the
		// preferences.
		assertTrue(Host.runUntil(() -> "Tester Q".equals(userInfo().getString("name", ""))));
		assertEquals(MyApp.memberId, userInfo().getString("member_id", ""));
		assertEquals("登录成功", toast());
		assertTrue(Host.runUntil(() -> main.avatarImage.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void weiboLoginFromADebatePageTellsThePage() throws Exception {
		MainActivity main = main();
		final ListView choice = (ListView) main.findViewById(R.id.listView_main_content_list);
		assertTrue(Host.runUntil(() -> choice.getAdapter().getCount() > choice.getHeaderViewsCount() + 1));
		int row = choice.getHeaderViewsCount();
		// Walks from the first non-header row to the first webpage item; the stub feed must
		// contain one, or getItemAtPosition runs past the end.
		while (!"webpage".equals(((Content_Lastest) choice.getItemAtPosition(row)).type)) {
			row++;
		}
		choice.performItemClick(null, row, 0);
		QuarrelActivity page = Host.next(main);
		// Logged out, commenting shows the login popup, whose Weibo button is clicked next.
		page.findViewById(R.id.commentButton).performClick();
		page.tipHelper.getPopupWindow().getContentView().findViewById(R.id.sina_share).performClick();
		assertTrue(Host.runUntil(() -> "Tester W".equals(userInfo().getString("name", ""))));
		// After login the page learns the new member through a javascript: URL loaded into its
		// WebView.
		assertEquals("javascript:login('" + MyApp.memberId + "')", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void wechatLoginThroughTheWechatAppsAnswer() throws Exception {
		final MainActivity main = main();
		// WeChat installed: the open SDK knows it by its package and signing certificate.
		Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		certificate.setAccessible(true);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
		shadowOf(main.getPackageManager()).installPackage(wechat);
		main.avatarImage.performClick();
		View button = main.menuHelper.getPopupWindow().getContentView().findViewById(R.id.wechat_share);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// WeChat's part: it gets the app's sign-in request, the user agrees, WeChat answers the
		// app's WXEntryActivity with a code.
		Intent request = shadowOf(main.getApplication()).getNextStartedActivity();
		// The sign-in request may be started from either the application or the activity, so both
		// queues are checked.
		if (request == null) {
			request = shadowOf(main).getNextStartedActivity();
		}
		assertEquals("com.tencent.mm", request.getComponent().getPackageName());
		assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "wx-code-1";
		// The answer echoes the request's state, as WeChat's answer would.
		resp.state = request.getStringExtra("_wxapi_sendauth_req_state");
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		String content = "weixin://sendresp";
		int sdk = 638058496;
		// The answer mimics WeChat's callback intent: the response bundle plus message extras. Its
		// _mmessage_checksum value is taken from the SDK call over the same content, version and
		// package, so handleIntent accepts it.
		Intent answer = new Intent().setClassName(main, WXEntryActivity.class.getName()).putExtras(bundle)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", sdk)
				.putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_content", content)
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
		// setup runs onCreate, where handleIntent dispatches the response to onResp; that starts
		// WechatAuthThread and finishes the screen.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		// The name arrives only after the auth thread has read the profile and
		// LoginShareTip.loginHandler has logged the member in.
		assertTrue(Host.runUntil(() -> "Tester X".equals(userInfo().getString("name", ""))));
		assertEquals(MyApp.memberId, userInfo().getString("member_id", ""));
		assertTrue(Host.runUntil(() -> main.avatarImage.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void meScreenShowsTheMemberAndLogsOut() throws Exception {
		final String member = login("Tester");
		// Member 2 likes this reply and then answers it, which gives the me screen one like and
		// the main screen an unread message.
		String mine = reply(member, "1", "0", "Mine");
		json("reply/vote", "member_id", "2", "reply_id", mine);
		reply("2", "1", mine, "Theirs");
		final MainActivity main = main();
		// Wait for the main screen to notice the unread reply before opening me, so that the
		// message dot is shown.
		assertTrue(Host.runUntil(main::isHasMsg));
		final LoginActivity me = me(main);
		assertEquals("Tester", ((TextView) me.findViewById(R.id.account)).getText().toString());
		final TextView likes = (TextView) me.findViewById(R.id.loadmessage);
		// Whitespace is stripped so only the words and the count are compared; the count is one
		// like, from member 2.
		assertTrue(Host.runUntil(() -> likes.getText().toString().replaceAll("\\s", "").equals("评论累计被赞1次")));
		assertEquals(View.VISIBLE, me.findViewById(R.id.msgdot).getVisibility());
		assertTrue(Host.runUntil(() -> ((ImageView) me.findViewById(R.id.user_avatar)).getDrawable() instanceof BitmapDrawable));

		me.findViewById(R.id.rowlogout).performClick();
		popup().findViewById(R.id.confirm_button).performClick();
		assertTrue(me.isFinishing());
		// Logout empties the name rather than removing it; otherwise the null default would be
		// returned.
		assertEquals("", userInfo().getString("name", null));
		// Logout then requests a new member id, which replaces the old one in both MyApp and the
		// preferences.
		assertTrue(Host.runUntil(() -> !member.equals(MyApp.memberId)));
		assertEquals(MyApp.memberId, userInfo().getString("member_id", ""));
	}

	@Test
	public void meScreenWithoutTheMainScreenAndALogoutThatGetsNoAnswer() throws Exception {
		login("Tester");
		ActivityController<MainActivity> main = Host.launch();
		main.get().avatarImage.performClick();
		// The start intent is taken before the main screen is destroyed, so the me screen can be
		// built from it alone.
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		// The system took the main screen away before "me" came up.
		main.pause().stop().destroy();
		LoginActivity me = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
		assertEquals(View.GONE, me.findViewById(R.id.msgdot).getVisibility());
		me.findViewById(R.id.rowlogout).performClick();
		// The stub answers nothing while its lock is held: the new member request times out.
		synchronized (ApiServer.class) {
			popup().findViewById(R.id.confirm_button).performClick();
			// The toast is awaited inside the synchronized block so that the stub cannot answer
			// before the client gives up.
			assertTrue(Host.runUntil(() -> "网络异常，请检查连接".equals(toast())));
		}
	}

	@Test
	public void meScreenClearsTheCacheSwitchesNightModeAndSkin() throws Exception {
		login("Tester");
		MainActivity main = main();
		main.avatarImage.performClick();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		LoginActivity me = controller.get();
		File cached = new File(me.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		me.findViewById(R.id.rowcache).performClick();
		popup().findViewById(R.id.confirm_button).performClick();
		assertFalse(cached.exists());
		assertEquals("缓存已清理", toast());

		me.findViewById(R.id.skinbtn).performClick();
		me.findViewById(R.id.skinbtn).performClick();
		try {
			// Switching to night mode finishes me; it is destroyed before reopening so the new
			// instance reads the changed state.
			me.findViewById(R.id.rowtheme).performClick();
			assertEquals(MyApp.AppState.night, MyApp.appState);
			assertTrue(me.isFinishing());
			controller.pause().stop().destroy();
			// Both skin clicks above are counted.
			assertEquals(2, userInfo().getInt("themeCount", 0));
			LoginActivity again = me(main);
			// Reopened in night mode, the theme row offers the day mode label.
			assertEquals("日间模式", ((TextView) again.findViewById(R.id.theme_login_text)).getText().toString());
		} finally {
			// appState is static, so it is reset for the tests that expect day mode, such as the
			// mode=day page URLs.
			MyApp.appState = MyApp.AppState.day;
		}
	}

	@Test
	public void myFavouritesArePagedAndFollowTheDetailScreen() throws Exception {
		final String member = login("Tester");
		// Favourites 1 to 22, so the first page of 20 starts at 22 and the second page adds 2 and
		// 1.
		for (int id = 1; id <= 22; id++) {
			json("content/favorite", "member_id", member, "content_id", "" + id);
		}
		LoginActivity me = me(main());
		me.findViewById(R.id.rowmylikes).performClick();
		final MyCollectionActivity favourites = Host.next(me);
		assertTrue(Host.runUntil(() -> favourites.items.size() == 20));
		assertEquals("22", favourites.items.get(0).id);
		scrollToEnd(favourites.listView);
		assertTrue(Host.runUntil(() -> favourites.items.size() == 22));
		assertEquals("1", favourites.items.get(21).id);

		final int row = 8;
		// Newest first: row 8 holds 22 − 8 = 14.
		assertEquals("14", favourites.items.get(row).id);
		// Item positions count the list's header views, so the row index is offset by them.
		favourites.listView.performItemClick(null, favourites.listView.getHeaderViewsCount() + row, 0);
		final DetailActivity detail = Host.next(favourites);
		assertEquals("collection", detail.getIntent().getStringExtra("from"));
		assertTrue(Host.runUntil(() -> detail.detailBean != null));
		detail.findViewById(R.id.favorite).performClick();
		// Unfavouriting on the detail screen updates the list row in place.
		assertTrue(Host.runUntil(() -> "0".equals(favourites.items.get(row).is_favorite)));
		// The server then lists 21 favourites; a count of 30 fits them all on one page.
		assertTrue(Host.runUntil(() -> json("content/favorites", "member_id", member, "last_favorite_id", "0", "favorite_count", "30")
				.getJSONObject("data").getJSONArray("content").size() == 21));
	}

	@Test
	public void myFavouritesReplyBarPostsForTheRow() throws Exception {
		final String member = login("Tester");
		json("content/favorite", "member_id", member, "content_id", "14");
		LoginActivity me = me(main());
		me.findViewById(R.id.rowmylikes).performClick();
		final MyCollectionActivity favourites = Host.next(me);
		assertTrue(Host.runUntil(() -> favourites.items.size() == 1));
		int before = Integer.parseInt(favourites.items.get(0).reply_count);
		// getView builds a fresh row so that its comment button can be clicked outside the list's
		// layout.
		View row = favourites.listView.getAdapter().getView(favourites.listView.getHeaderViewsCount(), null, favourites.listView);
		row.findViewById(R.id.tv_current_group).performClick();
		assertTrue(Host.runUntil(() -> favourites.replyBox.getVisibility() == View.VISIBLE));
		favourites.sendButton.performClick();
		assertEquals("请输入内容后再发表评论", toast());

		row.findViewById(R.id.tv_current_group).performClick();
		// The send button's tag carries the row's content id, 14, which the reply is posted for.
		assertTrue(Host.runUntil(() -> "14".equals(favourites.sendButton.getTag())));
		favourites.commentInput.setText("1+1=2");
		favourites.sendButton.performClick();
		assertEquals(View.GONE, favourites.replyBox.getVisibility());
		// The row's reply count rises at once, before the server answers; the server check
		// follows.
		assertEquals(String.valueOf(before + 1), favourites.items.get(0).reply_count);
		assertTrue(Host.runUntil(() -> json("member/replys", "member_id", member, "last_reply_id", "0", "reply_count", "1")
				.getJSONObject("data").getJSONArray("replys").toString().contains("\"content\":\"1+1=2\"")));
	}

	@Test
	public void myDiscussionsArePagedAndOpenTheirContent() throws Exception {
		String member = login("Tester");
		// One poll reply first, then 21 on content 1: 22 in all, newest first, so the poll reply
		// ends up last at index 21.
		reply(member, "4", "0", "A poll reply");
		for (int i = 0; i < 21; i++) {
			reply(member, "1", "0", "Reply " + i);
		}
		LoginActivity me = me(main());
		me.findViewById(R.id.rowdiscussion).performClick();
		final MyDiscussionActivity discussions = Host.next(me);
		assertTrue(Host.runUntil(() -> discussions.replies.size() == 20));
		ListView list = discussions.listView;
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(Host.texts(first).contains("Reply 20"));
		assertTrue(Host.texts(first).contains("Tester"));
		scrollToEnd(list);
		assertTrue(Host.runUntil(() -> discussions.replies.size() == 22));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		DetailActivity detail = Host.next(discussions);
		// A reply on content 1 opens the detail screen, while the poll's reply opens the debate
		// page with its id.
		assertEquals("1", detail.getIntent().getStringExtra("content_id"));
		list.performItemClick(null, list.getHeaderViewsCount() + 21, 0);
		QuarrelActivity poll = Host.next(discussions);
		assertEquals("4", poll.getIntent().getStringExtra("id"));
	}

	@Test
	public void myMessagesArePagedAndClearTheUnreadCount() throws Exception {
		String member = login("Tester");
		String mine = reply(member, "3", "0", "Mine");
		// 21 replies from member 2 to the member's own reply become 21 messages: 20 on the first
		// page and 1 on the next.
		for (int i = 0; i < 21; i++) {
			reply("2", "3", mine, "Theirs " + i);
		}
		MainActivity main = main();
		assertTrue(Host.runUntil(main::isHasMsg));
		LoginActivity me = me(main);
		me.findViewById(R.id.rowmessage).performClick();
		// Opening the messages hides the dot at once.
		assertEquals(View.GONE, me.findViewById(R.id.msgdot).getVisibility());
		final MyMsgActivity messages = Host.next(me);
		assertTrue(Host.runUntil(() -> messages.replies.size() == 20));
		ListView list = (ListView) messages.findViewById(R.id.lv_msg_id);
		List<String> first = Host.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
		assertTrue(first.toString(), first.contains("Theirs 20") && first.contains("Mine"));
		scrollToEnd(list);
		assertTrue(Host.runUntil(() -> messages.replies.size() == 21));
		// The server's unread count is back to 0 once the messages have been read.
		assertEquals("0", json("content/slide", "member_id", member).getJSONObject("data").getString("notice"));
	}

	@Test
	public void searchListsTheMatchesOrTheEmptyView() throws Exception {
		login("Tester");
		LoginActivity me = me(main());
		me.findViewById(R.id.rowsearch).performClick();
		final SearchActivity search = Host.next(me);
		search.searchInput.requestFocus();
		// Robolectric leaves the activity's focused view to the test.
		shadowOf(search).setCurrentFocus(search.searchInput);
		search.searchInput.setText("阳台");
		// The IME search action starts the search; the stub has two matches for this term.
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Host.runUntil(() -> search.results.size() == 2));
		assertEquals(View.GONE, search.emptyView.getVisibility());
		ListView list = (ListView) search.findViewById(R.id.resultList);
		// Position 0 maps to the first result, so the result list has no header views here.
		list.performItemClick(null, 0, 0);
		DetailActivity detail = Host.next(search);
		assertEquals(search.results.get(0).id, detail.getIntent().getStringExtra("content_id"));

		search.searchInput.setText("没有这个词");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Host.runUntil(() -> search.emptyView.getVisibility() == View.VISIBLE));
		assertEquals(0, search.results.size());
	}

	@Test
	public void feedbackIsSentWithItsTextOnly() throws Exception {
		login("Tester");
		LoginActivity me = me(main());
		me.findViewById(R.id.rowcallback).performClick();
		CallbackActivity feedback = Host.next(me);
		feedback.findViewById(R.id.id_feedback_send_layout).performClick();
		assertEquals("请输入内容后再吐槽", toast());
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.id_feedback_content)).setText("Please add a dark icon");
		feedback.findViewById(R.id.id_feedback_send_layout).performClick();
		// Sent feedback closes the screen at once; the success toast comes when the server
		// answers.
		assertTrue(feedback.isFinishing());
		assertTrue(Host.runUntil(() -> "反馈成功！我们会尽快处理^_^".equals(toast())));
	}

	@Test
	public void shareToWechatMomentsFromAFeedRow() throws Exception {
		MainActivity main = main();
		final ListView choice = (ListView) main.findViewById(R.id.listView_main_content_list);
		assertTrue(Host.runUntil(() -> choice.getAdapter().getCount() > choice.getHeaderViewsCount() + 1));
		int row = choice.getHeaderViewsCount();
		// Scan to the first image item; the WeChat share button clicked below is in its row.
		while (!"image".equals(((Content_Lastest) choice.getItemAtPosition(row)).type)) {
			row++;
		}
		choice.getAdapter().getView(row, null, choice).findViewById(R.id.btn_share_to_wechat).performClick();
		assertTrue(Host.runUntil(() -> ShadowLog.getLogsForTag("分享").size() > 0));
		// The message has the form ShareListener.onComplete logs, so the share went to WeChat
		// Moments and completed.
		assertEquals("complete -> WechatMoments", ShadowLog.getLogsForTag("分享").get(0).msg);
	}
}
