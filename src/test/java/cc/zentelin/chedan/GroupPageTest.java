package cc.zentelin.chedan;

import static cc.zentelin.chedan.Host.api;
import static cc.zentelin.chedan.Host.json;
import static cc.zentelin.chedan.Host.login;
import static cc.zentelin.chedan.Host.main;
import static cc.zentelin.chedan.Host.pulled;
import static cc.zentelin.chedan.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.Group_Group;
import cc.zentelin.chedan.stub.ApiServer;

/** Issue #7, the group page: opened from the group list and from a detail, its list, shield, row replies. */
@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {

	@BeforeClass
	public static void startApi() {
		Host.startApi();
	}

	// ------------------------------------------------------------ helpers shared by the tests

	/** The main screen's 6th tab: the group list, loaded. */
	static ListView groups(MainActivity main) throws Exception {
		main.tabContainer.getChildAt(5).performClick();
		final ListView groups = (ListView) main.findViewById(R.id.list_grouplist);
		assertTrue(Host.runUntil(() -> groups.getAdapter().getCount() == 3 && groups.getChildCount() == 3));
		return groups;
	}

	/** A tap on the group at index in the group list, and its page once loaded. */
	static GroupDetailActivity group(MainActivity main, int index) throws Exception {
		ListView groups = groups(main);
		groups.performItemClick(groups.getChildAt(index), index, index);
		final GroupDetailActivity page = Host.next(main);
		assertTrue(Host.runUntil(() -> page.contents.size() > 0));
		return page;
	}

	/** The list position of the first item of that type. */
	static int position(ListView list, String type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Content_Lastest && ((Content_Lastest) o).type.equals(type)) return i;
		}
		return -1;
	}

	/** A finger drag on the view, in its own coordinates, slow enough not to fling. */
	static void drag(View v, float y0, float y1) throws Exception {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, y1, 0));
		Host.run(100);
	}

	/** The window's content resized as the keyboard opens or closes (adjustResize). */
	static void resize(View root, int height) {
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getTop() + height);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, with the main looper at rest, until the stand-in keeps the member's shield of group 2 as given. */
	static boolean kept(String shield) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (shield.equals(json("group/member", "member_id", MyApp.memberId).getJSONObject("data").getJSONArray("group")
					.getJSONObject(1).getString("shield"))) return true;
			Thread.sleep(50);
		}
		return false;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void groupPageFromGroupListLoadsRefreshesPagesAndGoesBackToTop() throws Exception {
		final GroupDetailActivity page = group(main(), 0);
		assertEquals(Arrays.asList("日常小事", "记录生活里的小片段", "封印"), Arrays.asList(text(page, R.id.id_group_detail_header_name),
				text(page, R.id.id_group_detail_header_description), text(page, R.id.id_group_detail_header_shield)));
		List<String> ids = new ArrayList<String>();
		for (Content_Lastest c : page.contents) {
			assertEquals("1", c.group_id);
			ids.add(c.id);
		}
		assertEquals(Arrays.asList("22", "19", "17", "14", "11", "9", "6", "3", "1"), ids);
		assertNull(page.emptyView.getAnimation());
		final ImageView avatar = (ImageView) page.findViewById(R.id.id_group_detail_header_avatar);
		assertTrue(Host.runUntil(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1));
		final ListView list = (ListView) page.findViewById(R.id.id_group_detail_activity_list);
		assertEquals(10, list.getAdapter().getCount());

		// Replying from a row needs a login: logged out, its comment button brings the login popup.
		int p = position(list, "text");
		list.getAdapter().getView(p, null, list).findViewById(R.id.tv_current_group).performClick();
		Host.run(100);
		assertTrue(page.contextHelper.getPopupWindow().isShowing());
		assertEquals(View.GONE, page.replyLayout.getVisibility());
		page.contextHelper.getPopupWindow().dismiss();

		// Pull down: the spinner runs until content/latest answers; nothing newer, nothing doubled.
		drag(page.refreshLayout, 20, 400);
		assertTrue(page.refreshLayout.isRefreshing());
		pulled(page.refreshLayout);
		assertTrue(Host.runUntil(() -> !page.refreshLayout.isRefreshing()));
		assertEquals(9, page.contents.size());
		assertTrue(page.hasMore);

		// Scroll to the end: content/more has nothing older, so paging stops; the end toast.
		for (int i = 0; i < 6 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, 400, 50);
		}
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		Host.run(1000);
		assertFalse(page.hasMore);
		assertEquals(9, page.contents.size());
		assertEquals("别再往下扯了~~", toast());

		// Scrolling back up shows the back-to-top bar; a tap returns to the top.
		assertEquals(View.GONE, page.backToTopView.getVisibility());
		drag(list, 50, 250);
		assertEquals(View.VISIBLE, page.backToTopView.getVisibility());
		page.backToTopView.performClick();
		Host.run(100);
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(View.GONE, page.backToTopView.getVisibility());
	}

	@Test
	public void refreshesUseTheAppsRequestQueueAndOtherKeysGoOnToTheSystem() throws Exception {
		final GroupDetailActivity page = group(main(), 0);
		long threads = Host.volleyThreads();
		for (int i = 0; i < 3; i++) pulled(page.refreshLayout);
		Host.run(500);
		assertEquals(threads, Host.volleyThreads());
		assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void groupPageFromADetailsGroupLink() throws Exception {
		MainActivity main = main();
		final ListView feed = (ListView) main.findViewById(R.id.listView_main_content_list);
		assertTrue(Host.runUntil(() -> position(feed, "article") > 0));
		int p = position(feed, "article");
		assertEquals("22", ((Content_Lastest) feed.getItemAtPosition(p)).id);
		feed.performItemClick(feed.getAdapter().getView(p, null, feed), p, p);
		final DetailActivity detail = Host.next(main);
		assertTrue(Host.runUntil(() -> detail.findViewById(R.id.group_frame) != null));
		detail.findViewById(R.id.group_frame).performClick();
		final GroupDetailActivity page = Host.next(detail);
		assertTrue(Host.runUntil(() -> page.contents.size() == 9));
		assertEquals("1", page.groupId);
		assertEquals(Arrays.asList("日常小事", "封印"), Arrays.asList(text(page, R.id.id_group_detail_header_name),
				text(page, R.id.id_group_detail_header_shield)));
	}

	@Test
	public void retryBarAfterALoadThatGetsNoAnswer() throws Exception {
		MainActivity main = main();
		ListView groups = groups(main);
		final GroupDetailActivity page;
		// The stub answers nothing while its lock is held: the request times out.
		synchronized (ApiServer.class) {
			groups.performItemClick(groups.getChildAt(2), 2, 2);
			page = Host.next(main);
			assertTrue(Host.runUntil(() -> page.bottomBar.getVisibility() == View.VISIBLE));
		}
		assertEquals("您的网络信号较差，请稍后再试", toast());
		assertFalse(page.hasMore);
		assertEquals(View.GONE, page.emptyView.getVisibility());
		assertTrue(page.contents.isEmpty());
		page.bottomBar.performClick();
		assertTrue(Host.runUntil(() -> page.contents.size() == 7));
		assertEquals(View.GONE, page.bottomBar.getVisibility());
		assertEquals("3", page.contents.get(0).group_id);
	}

	@Test
	public void shieldAndUnshieldFromTheGroupPage() throws Exception {
		MainActivity main = main();
		final ListView groups = groups(main);
		assertEquals("0", ((Group_Group) groups.getItemAtPosition(1)).shield);
		final GroupDetailActivity page = group(main, 1);
		page.shieldButton.performClick();
		// LockButtonClickListener has the main screen fetch its group list as the shield request goes out, and the
		// fetch leaves when the main looper runs next: that waits until the stand-in keeps the shield.
		assertTrue(kept("1"));
		assertTrue(Host.runUntil(() -> "封印成功".equals(toast())));
		assertEquals("解封", page.shieldButton.getText().toString());
		assertEquals("1", page.shield);
		// The main screen fetched its group list again: the group is shielded there too.
		assertTrue(Host.runUntil(() -> "1".equals(((Group_Group) groups.getItemAtPosition(1)).shield)));

		page.shieldButton.performClick();
		assertTrue(kept("0"));
		assertTrue(Host.runUntil(() -> "解封成功".equals(toast())));
		assertEquals("封印", page.shieldButton.getText().toString());
		assertTrue(Host.runUntil(() -> "0".equals(((Group_Group) groups.getItemAtPosition(1)).shield)));
	}

	@Test
	public void replyFromARowAndChangesFromItsDetailComeBack() throws Exception {
		MainActivity main = main();
		login("tester");
		final GroupDetailActivity page = group(main, 0);
		final ListView list = (ListView) page.findViewById(R.id.id_group_detail_activity_list);
		int at = 1;
		while (!((Content_Lastest) list.getItemAtPosition(at)).id.equals("9")) at++;
		final int p = at;
		final Content_Lastest item = (Content_Lastest) list.getItemAtPosition(p);
		int replies = Integer.parseInt(item.reply_count);
		View comment = list.getAdapter().getView(p, null, list).findViewById(R.id.tv_current_group);
		comment.performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, page.replyLayout.getVisibility());
		assertEquals(item.id, page.sendButton.getTag());

		// The bar follows the keyboard: the window shrinks when it opens and grows back when it closes.
		View root = page.findViewById(R.id.id_group_detail_root_layout);
		int h = root.getHeight();
		resize(root, h - 200);
		assertEquals(View.VISIBLE, page.replyLayout.getVisibility());
		resize(root, h);
		assertEquals(View.GONE, page.replyLayout.getVisibility());
		comment.performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, page.replyLayout.getVisibility());

		page.replyInput.setText("2+2=4");
		page.sendButton.performClick();
		assertTrue(Host.runUntil(() -> "评论成功".equals(toast())));
		assertEquals(View.GONE, page.replyLayout.getVisibility());
		assertEquals(String.valueOf(replies + 1), item.reply_count);
		assertTrue(api("content/replys", "member_id", MyApp.memberId, "content_id", item.id).contains("\"content\":\"2+2=4\""));

		// The row's detail shows the reply; a favourite made there comes back to the row.
		assertEquals("0", item.is_favorite);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		final DetailActivity detail = Host.next(page);
		assertTrue(Host.runUntil(() -> Host.texts(detail.listView).contains("2+2=4")));
		detail.findViewById(R.id.favorite).performClick();
		assertTrue(Host.runUntil(() -> "1".equals(item.is_favorite)));
		assertTrue(api("content/favorites", "member_id", MyApp.memberId, "last_favorite_id", "0", "favorite_count", "10")
				.contains("\"id\":\"" + item.id + "\""));
	}
}
