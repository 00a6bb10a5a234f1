package cc.zentelin.chedan;

import static cc.zentelin.chedan.GroupPageTest.drag;
import static cc.zentelin.chedan.GroupPageTest.group;
import static cc.zentelin.chedan.GroupPageTest.resize;
import static cc.zentelin.chedan.Host.api;
import static cc.zentelin.chedan.Host.login;
import static cc.zentelin.chedan.Host.main;
import static cc.zentelin.chedan.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.Replys;

/** Issue #7, a member's profile (OtherActivity), opened from a commenter's avatar on the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

	@BeforeClass
	public static void startApi() {
		Host.startApi();
	}

	/** The page of the group at index, the detail of content id, then the avatar of the comment that shows text. */
	static OtherActivity profile(MainActivity main, int index, String id, String text) throws Exception {
		GroupDetailActivity page = group(main, index);
		ListView list = (ListView) page.findViewById(R.id.id_group_detail_activity_list);
		int p = 1;
		while (!((Content_Lastest) list.getItemAtPosition(p)).id.equals(id)) p++;
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		final DetailActivity detail = Host.next(page);
		final ListView replies = detail.listView;
		final View[] avatar = new View[1];
		assertTrue(Host.runUntil(() -> {
			for (int i = 0; i < replies.getAdapter().getCount(); i++) {
				View row = replies.getAdapter().getView(i, null, replies);
				if (row.findViewById(R.id.avatar_view) != null && Host.texts(row).contains(text)) {
					avatar[0] = row.findViewById(R.id.avatar_view);
					return true;
				}
			}
			return false;
		}));
		avatar[0].performClick();
		OtherActivity other = Host.next(detail);
		assertNotNull(other);
		return other;
	}

	/** The bottom edge of the view in the window. */
	static int bottom(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1] + v.getHeight();
	}

	static List<String> ids(List<Replys> replies) {
		List<String> out = new ArrayList<String>();
		for (Replys r : replies) out.add(r.content_id);
		return out;
	}

	@Test
	public void profileShowsRepliesLikesAndFavouritesUnderThePullDownHeader() throws Exception {
		final OtherActivity other = profile(main(), 0, "1", "分出来的小盆可以放在书桌上。");
		assertEquals("晨跑的橘子", other.titleView.getText().toString());
		final String likes = JSON.parseObject(api("member/replyLike", "member_id", "1")).getJSONObject("data").getString("like_count");
		assertTrue(Host.runUntil(() -> other.repliesHeader.getText().toString().equals("评论累计被赞 " + likes + " 次")));
		// Replies (member/replys) in the first tab, newest first; favourites (content/favorites) in the second.
		List<String> expected = new ArrayList<String>();
		for (Object r : JSON.parseObject(api("member/replys", "member_id", "1", "last_reply_id", "0", "reply_count", "15"))
				.getJSONObject("data").getJSONArray("replys")) expected.add(((JSONObject) r).getString("content_id"));
		assertTrue(expected.containsAll(Arrays.asList("12", "8", "3", "1")));
		assertTrue(Host.runUntil(() -> ids(other.replies).equals(expected)));
		assertTrue(Host.texts(other.repliesList).contains("甜的，加一点桂花。"));
		assertTrue(Host.runUntil(() -> other.contents.size() >= 2));
		assertEquals(Arrays.asList("7", "3"), Arrays.asList(other.contents.get(0).id, other.contents.get(1).id));
		assertEquals(0, other.viewPager.getCurrentItem());
		other.tabLayout.getChildAt(1).performClick();
		Host.run(300);
		assertEquals(1, other.viewPager.getCurrentItem());
		assertTrue(Host.texts(other.contentList).contains("转圈的小猫"));

		// The header is open; a tap on the avatar folds it away, a pull down on the list's top brings it back.
		assertTrue(other.slidingPanel.isOpen());
		assertEquals(0, other.slidingPanel.getScrollY());
		other.findViewById(R.id.header_avatar).performClick();
		Host.run(800);
		assertFalse(other.slidingPanel.isOpen());
		assertTrue(other.slidingPanel.getScrollY() > 0);
		// Folded, the list's last row scrolls into view, inside the tab bar and the panel.
		other.contentList.setSelection(other.contentList.getCount() - 1);
		Host.run(300);
		View last = other.contentList.getChildAt(other.contentList.getChildCount() - 1);
		assertTrue(bottom(last) <= Math.min(bottom(other.tabBarView), bottom(other.slidingPanel)));
		// (A first pull may only bring the list back to its top.)
		for (int i = 0; i < 2 && !other.slidingPanel.isOpen(); i++) {
			drag(other.slidingPanel, 100, 400);
			Host.run(800);
		}
		assertTrue(other.slidingPanel.isOpen());
		assertEquals(0, other.slidingPanel.getScrollY());
	}

	@Test
	public void profileListsPageOnScroll() throws Exception {
		MainActivity main = main();
		login("tester");
		// 16 replies and 16 favourites: one page of 15 and one more.
		for (int i = 1; i <= 16; i++) {
			api("content/reply", "member_id", MyApp.memberId, "content_id", i < 16 ? "16" : "11", "reply_to", "0", "reply_content", "page " + i);
		}
		int[] favourites = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17};
		for (int id : favourites) {
			api("content/favorite", "member_id", MyApp.memberId, "content_id", String.valueOf(id));
		}
		final OtherActivity other = profile(main, 0, "11", "page 16");
		assertTrue(Host.runUntil(() -> other.replies.size() >= 15 && other.contents.size() >= 15));
		for (int i = 0; i < 10 && other.replies.size() < 16; i++) {
			drag(other.repliesList, 300, 50);
		}
		assertTrue(Host.runUntil(() -> other.replies.size() == 16));
		assertEquals("page 1", other.replies.get(15).content);
		other.tabLayout.getChildAt(1).performClick();
		Host.run(300);
		for (int i = 0; i < 20 && other.contents.size() < 16; i++) {
			drag(other.contentList, 300, 50);
		}
		assertTrue(Host.runUntil(() -> other.contents.size() == 16));
		assertEquals("1", other.contents.get(15).id);
		// An empty page in another form than the usual empty reply leaves the list and its cursor.
		int cursor = other.lastFavoriteId;
		new OtherFavoriteCallback(other, false, 2).onDataReceived("{\"status\":200,\"data\":{\"content\":[],\"group\":{}}}");
		assertEquals(16, other.contents.size());
		assertEquals(cursor, other.lastFavoriteId);
		// Keys other than back go to the system.
		assertFalse(other.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void rowsOpenTheirContentAndAFavouriteTakesAReply() throws Exception {
		MainActivity main = main();
		login("tester");
		final OtherActivity other = profile(main, 0, "1", "分出来的小盆可以放在书桌上。");
		assertTrue(Host.runUntil(() -> ids(other.replies).indexOf("12") >= 0 && ids(other.replies).indexOf("3") >= 0 && other.contents.size() >= 2));
		ListView replies = other.repliesList;
		// A reply on a poll opens the debate page; one on an article opens the detail.
		int poll = replies.getHeaderViewsCount() + ids(other.replies).indexOf("12");
		replies.performItemClick(null, poll, poll);
		QuarrelActivity debate = Host.next(other);
		assertEquals("12", debate.contentId);
		assertEquals("121", debate.itemId);
		assertEquals(MyApp.serverUrl.replace("v7/", "") + "share/12/app?member_id=" + MyApp.memberId + "&appid=3&login=1&mode=day",
				shadowOf(debate.webView).getLastLoadedUrl());
		int article = replies.getHeaderViewsCount() + ids(other.replies).indexOf("3");
		replies.performItemClick(null, article, article);
		Intent detail = shadowOf(other).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("content_id"));

		// A favourite opens its detail; its comment button opens the reply bar, and the reply is posted.
		ListView favourites = other.contentList;
		favourites.performItemClick(null, 0, 0);
		DetailActivity opened = Host.next(other);
		assertEquals("7", opened.contentId);
		Content_Lastest image = other.contents.get(0);
		int count = Integer.parseInt(image.reply_count);
		View comment = favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.tv_content_imageitem_title);
		comment.performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, other.inputLayout.getVisibility());
		// The bar follows the keyboard.
		int h = other.rootLayout.getHeight();
		resize(other.rootLayout, h - 200);
		assertEquals(View.VISIBLE, other.inputLayout.getVisibility());
		resize(other.rootLayout, h);
		assertEquals(View.INVISIBLE, other.inputLayout.getVisibility());
		comment.performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, other.inputLayout.getVisibility());
		other.replyInput.setText("好看+1");
		other.sendButton.performClick();
		assertTrue(Host.runUntil(() -> "评论成功".equals(toast())));
		assertEquals(View.INVISIBLE, other.inputLayout.getVisibility());
		assertEquals(String.valueOf(count + 1), image.reply_count);
		assertTrue(api("content/replys", "member_id", MyApp.memberId, "content_id", "7").contains("\"content\":\"\\u597d\\u770b+1\""));
	}
}
