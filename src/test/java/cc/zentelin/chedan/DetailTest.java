/*
 * Robolectric tests drive the detail screen and the image viewer through the real activities,
 * against a stub API server started once for the class. Each test opens a detail from somewhere:
 * the banner, a feed row, a group page, favourites, a commenter's page or a push. It then checks
 * the adapter's row-type sequence and acts on the screen. Helpers find a row by content id, wait
 * until the detail's replies have arrived, scroll a detail row into view so it is laid out, and
 * read stored content and replies back from the stub. This lets each action be checked on screen
 * and on the server. Replies a test needs are created on the server before the detail opens,
 * because the detail reads its thread when it loads.
 */
package cc.zentelin.chedan;

import static cc.zentelin.chedan.Host.json;
import static cc.zentelin.chedan.Host.login;
import static cc.zentelin.chedan.Host.main;
import static cc.zentelin.chedan.Host.reply;
import static cc.zentelin.chedan.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.Bean.Content_universal_Detail;
import cc.zentelin.chedan.stub.ApiServer;

/** Issue #6, the detail screen and the image viewer: opening, comments, replies, likes, favourites, share, images, push. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	// Row types of ContentListAdapter2.
	static final int TEXT = 1, IMAGE = 2, GIF = 3, END = 4, COMMENT = 5, VIDEO = 6, SUB = 7, LATEST_BAR = 8;

	@BeforeClass
	public static void api() {
		// Started once for the whole class, so data written by one test, such as replies, votes
		// and favourites, stays in the stub for the tests after it.
		Host.startApi();
	}

	// ------------------------------------------------------------ helpers

	/** The main screen's feed (the choice tab) once loaded. */
	static ListView feed(MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.listView_main_content_list);
		// The wait needs the count to exceed the header count plus one. With one header the
		// adapter must hold at least three rows, so a header and a single other row do not pass.
		assertTrue(Host.runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1));
		return list;
	}

	/**
	 * Returns an adapter position, with headers counted, because getItemAtPosition and
	 * performItemClick both use that numbering. Rows that are not Content_Lastest are skipped.
	 */
	static int position(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof Content_Lastest && ((Content_Lastest) o).id.equals(id)) return i;
		}
		// Failing with the id makes a missing feed entry obvious instead of clicking a wrong row.
		throw new AssertionError("no row " + id);
	}

	/** A tap on the list's row of that content, and the detail it opens once its replies are in. */
	static DetailActivity open(Activity from, ListView list, String id) throws Exception {
		int p = position(list, id);
		// getChildAt takes an index among the laid-out children, so the row must be on screen. The
		// position is also passed as the item id.
		list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, p);
		// Host.next(from) yields the activity that `from` started. loaded() then holds the test
		// until replies are in, since row types after the end row depend on them.
		return loaded(Host.next(from));
	}

	static DetailActivity loaded(final DetailActivity d) throws Exception {
		// Content rows can appear before replies, so replyBean being non-null is the signal that
		// the list is complete.
		assertTrue(Host.runUntil(() -> d.replyBean != null));
		return d;
	}

	/** The laid-out view of details[index], scrolled into the list. */
	static View row(DetailActivity d, int index) throws Exception {
		// details indices exclude header views, so the header count is added to get a list
		// position. For example, with one header, details[4] is list position 5.
		int p = index + d.listView.getHeaderViewsCount();
		d.listView.setSelection(p);
		// The pause lets the list lay out after setSelection. Without it the child lookup may see
		// the old scroll position.
		Host.run(100);
		return d.listView.getChildAt(p - d.listView.getFirstVisiblePosition());
	}

	static int index(DetailActivity d, String text) {
		// Gives the first row whose content matches exactly, or -1. Because equals is called on
		// the argument, rows with null content are safe to compare.
		for (int i = 0; i < d.details.size(); i++) if (text.equals(d.details.get(i).content)) return i;
		return -1;
	}

	static List<Integer> types(DetailActivity d) {
		List<Integer> out = new ArrayList<Integer>();
		// Asks the adapter for the type of each details index with no header shift, so these
		// indices line up with details and with row().
		for (int i = 0; i < d.details.size(); i++) out.add(d.adapter.getItemViewType(i));
		return out;
	}

	static JSONObject content(String id) throws Exception {
		// Reads the stored content as the current member sees it, so per-member fields such as
		// is_vote and is_favorite reflect that member.
		return json("content", "member_id", MyApp.memberId, "content_id", id).getJSONObject("data").getJSONObject("content");
	}

	static JSONArray replys(String id) throws Exception {
		// reply_count 99 with last_reply_id 0 asks for one first page large enough for every reply
		// these tests create. The stub returns replies in threaded order, which tests 253, 283 and
		// 499 rely on.
		return json("content/replys", "member_id", MyApp.memberId, "content_id", id, "reply_count", "99", "last_reply_id", "0")
				.getJSONObject("data").getJSONArray("replys");
	}

	static PopupWindow popup() {
		// Gives the most recent popup in the whole application, so each call must follow the click
		// that opened the popup it means.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types into the reply box and sends; waits for the server's answer. */
	static void send(DetailActivity d, String text) throws Exception {
		// Clearing first stops a success toast left by an earlier send from ending this wait at
		// once.
		ShadowToast.reset();
		d.replyInput.setText(text);
		d.sendButton.performClick();
		// Waiting for the success toast ensures the new row has been inserted before callers look
		// up its index.
		assertTrue(Host.runUntil(() -> "评论成功".equals(toast())));
	}

	/** The banner slide (tagged with its bundle) of that content. */
	static View slide(View v, String id) {
		// Searches depth first and returns the first view whose tag is a Bundle with that
		// content_id, or null when there is none.
		if (v.getTag() instanceof Bundle && id.equals(((Bundle) v.getTag()).getString("content_id"))) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = slide(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	static float scale(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		// The x scale of the image matrix. With uniform fit and zoom it equals the zoom factor.
		return m[Matrix.MSCALE_X];
	}

	static MotionEvent touch(long down, long t, int action, float... xy) {
		// xy holds one x,y pair per pointer, and an odd trailing value is ignored. Four values
		// give two fingers. Pointer ids equal their index, so a pointer-down shifted by index 1
		// refers to the second finger.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		// Uses meta and button state 0, precision 1 on both axes, device 0, no edge flags, a
		// touchscreen source and no flags.
		return MotionEvent.obtain(down, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void opensFromBannerAndFeedRowsShowingTheContentRowsAndReplies() throws Exception {
		MainActivity main = main();
		ListView feed = feed(main);
		// The banner's article (content 3): text, image, text, the end row, the hot reply, the bar, the latest replies.
		final View[] slide = new View[1];
		// The lambda cannot assign a local variable, so the found slide is passed out through a
		// one-element array. The wait repeats the search until the banner has built the slide.
		assertTrue(Host.runUntil(() -> (slide[0] = slide(main.getWindow().getDecorView(), "3")) != null));
		slide[0].performClick();
		DetailActivity d = loaded(Host.next(main));
		assertEquals("一周养成早起习惯的小方法", d.titleView.getText().toString());
		assertEquals("日常小事", d.subtitleView.getText().toString());
		// Content 3 is text, image, text, followed by the end row and then the first hot reply.
		assertEquals(Arrays.asList(TEXT, IMAGE, TEXT, END, COMMENT), types(d).subList(0, 5));
		assertTrue(Host.texts(row(d, 4)).containsAll(Arrays.asList("北窗听雨", "提前十五分钟这个办法挺温和的。")));
		// headerOffset hot-reply rows follow the end row, which sits at index 3. The latest bar
		// therefore sits at index 4 + headerOffset.
		assertEquals(LATEST_BAR, (int) types(d).get(4 + d.headerOffset));
		assertEquals("最新评论", Host.texts(row(d, 4 + d.headerOffset)).get(0));
		final View image = row(d, 1);
		// The progress bar is hidden once the image load finishes. Only after that is the drawable
		// expected to be a bitmap.
		assertTrue(Host.runUntil(() -> image.findViewById(R.id.progressbarContent).getVisibility() == View.GONE));
		assertTrue(((ImageView) image.findViewById(R.id.imageViewContent)).getDrawable() instanceof BitmapDrawable);

		// A gif from a feed row: its first frame, then the animation with its ring at the end (loaded when drawn).
		final DetailActivity gif = open(main, feed, "7");
		assertEquals(Arrays.asList(GIF, END), types(gif).subList(0, 2));
		final ImageView animation = (ImageView) row(gif, 0).findViewById(R.id.imageViewContent);
		// Drawing the activity is what, per the note above, starts loading the animation. The
		// width wait below can only pass after this.
		Host.screenshot(gif, "detail-gif");
		assertTrue(Host.runUntil(() -> animation.getDrawable().getIntrinsicWidth() == 320));
		assertTrue(((ImageView) row(gif, 0).findViewById(R.id.compound_button)).getDrawable() instanceof BitmapDrawable);

		// A video: one page row with the content's share page, no header.
		DetailActivity video = open(main, feed, "5");
		assertEquals(Arrays.asList(VIDEO, END), types(video).subList(0, 2));
		assertEquals(0, video.listView.getHeaderViewsCount());
		WebView web = (WebView) row(video, 0).findViewById(R.id.webview);
		// The web page row loads the stored share_url with a fixed query appended. Any change to
		// that suffix breaks this comparison.
		assertEquals(content("5").getString("share_url") + "/app?width=360&mode=day&appid=3&version=2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void commentsComeTwentyTopLevelAtATimeEachWithItsThreadAndScrollingLoadsMore() throws Exception {
		// Content 19 gets 21 top-level replies, the newest with a sub-reply.
		String last = null;
		// Member 2 writes r0 to r20 at top level, and `last` keeps r20's id. Member 3 then answers
		// r20, so the newest thread has one sub-reply.
		for (int i = 0; i < 21; i++) last = reply("2", "19", "0", "r" + i);
		reply("3", "19", last, "sub");
		MainActivity main = main();
		main.tabContainer.getChildAt(5).performClick();
		final ListView groups = (ListView) main.findViewById(R.id.list_grouplist);
		// Waiting for three laid-out children as well makes getChildAt(0) a real view for the
		// click.
		assertTrue(Host.runUntil(() -> groups.getAdapter().getCount() == 3 && groups.getChildCount() == 3));
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		final GroupDetailActivity page = Host.next(main);
		assertTrue(Host.runUntil(() -> page.contents.size() > 0));
		final DetailActivity d = open(page, (ListView) page.findViewById(R.id.id_group_detail_activity_list), "19");
		assertEquals("GroupDetailActivity", d.getIntent().getStringExtra("from"));
		// First page: r20 and its thread, then r19 .. r1 (older replies come later).
		assertEquals(2 + 21, d.details.size());
		assertEquals(Arrays.asList(COMMENT, SUB, COMMENT), types(d).subList(2, 5));
		assertTrue(Host.texts(row(d, 2)).containsAll(Arrays.asList("北窗听雨", "r20")));
		// The texts of a sub-reply row are the author, "@" plus the addressee and the text, the
		// reply button label, and its like count.
		assertEquals(Arrays.asList("纸飞机", "@北窗听雨:sub", "回复", "0"), Host.texts(row(d, 3)));
		assertEquals("r1", d.details.get(22).content);
		assertTrue(d.hasLoaded);
		// Scrolling to the end brings the next page.
		row(d, 22);
		assertTrue(Host.runUntil(() -> d.details.size() >= 24));
		assertEquals("r0", d.details.get(23).content);
		assertFalse(d.hasLoaded);
	}

	@Test
	public void postingACommentShowsItsRowCountsItOnTheFeedRowAndStoresIt() throws Exception {
		MainActivity main = main();
		login("tester");
		ListView feed = feed(main);
		Content_Lastest item = (Content_Lastest) feed.getItemAtPosition(position(feed, "9"));
		// The same feed item object is read again after sending. The detail must update it in
		// place for the count check to pass.
		int before = Integer.parseInt(item.reply_count);
		DetailActivity d = open(main, feed, "9");
		d.findViewById(R.id.comment).performClick();
		assertEquals(View.VISIBLE, d.inputLayout.getVisibility());
		send(d, "1+1=2");
		assertEquals(View.GONE, d.inputLayout.getVisibility());
		// The row follows the content, the end row and the hot replies with their bar, if any.
		int at = index(d, "1+1=2");
		// The new comment lands right after the latest bar when there are hot replies, otherwise
		// right after the end row. With 3 content rows and headerOffset 2 that is 3 + 4 = 7; with
		// no hot replies it is 3 + 1 = 4.
		assertEquals(d.detailBean.data.content.content.size() + (d.headerOffset > 0 ? d.headerOffset + 2 : 1), at);
		assertTrue(Host.texts(row(d, at)).containsAll(Arrays.asList("tester", "1+1=2")));
		assertEquals(String.valueOf(before + 1), item.reply_count);
		// A top-level comment is stored with reply_to 0 under the logged-in member's id.
		JSONObject stored = replys("9").getJSONObject(0);
		assertEquals(Arrays.asList("1+1=2", "0", MyApp.memberId), Arrays.asList(stored.getString("content"), stored.getString("reply_to"),
				stored.getString("member_id")));
	}

	@Test
	public void replyingToACommentByItsRowAndToASubReplyByItsButton() throws Exception {
		String top = reply("2", "14", "0", "top");
		String sub = reply("3", "14", top, "sub");
		MainActivity main = main();
		login("tester");
		final DetailActivity d = open(main, feed(main), "14");
		int t = index(d, "top");
		// Position t + 1 adds the one header view this list is expected to have.
		d.listView.performItemClick(row(d, t), t + 1, t + 1);
		assertEquals("@北窗听雨", d.replyInput.getHint().toString());
		assertEquals(View.VISIBLE, d.inputLayout.getVisibility());
		send(d, "to top");
		// Into the thread, after its sub-reply.
		assertEquals(t + 2, index(d, "to top"));
		assertEquals(Arrays.asList("tester", "@北窗听雨:to top", "回复", "0"), Host.texts(row(d, t + 2)));

		// The sub-reply's own button addresses its author, which the hint shows. A tap on the row
		// does not (see test 480).
		row(d, t + 1).findViewById(R.id.textView_detailActivitySub_click).performClick();
		Host.run(100);
		assertEquals("@纸飞机", d.replyInput.getHint().toString());
		send(d, "to sub");
		assertEquals(t + 3, index(d, "to sub"));
		// Sent with reply_to and stored in the thread in the same order.
		JSONArray stored = replys("14");
		List<String> thread = new ArrayList<String>();
		for (int i = 0; i < stored.size(); i++) thread.add(stored.getJSONObject(i).getString("content") + "/" + stored.getJSONObject(i).getString("reply_to"));
		// Each stored reply_to names the reply it answers: top's id for both "sub" and "to top",
		// and sub's id for "to sub".
		assertEquals(Arrays.asList("top/0", "sub/" + top, "to top/" + top, "to sub/" + sub), thread);
	}

	@Test
	public void likingTheContentAndACommentCountsOnceEach() throws Exception {
		MainActivity main = main();
		ListView feed = feed(main);
		Content_Lastest item = (Content_Lastest) feed.getItemAtPosition(position(feed, "4"));
		int votes = content("4").getIntValue("vote1");
		DetailActivity d = open(main, feed, "4");
		// The content's vote control lives in the end row, so its index is looked up rather than
		// fixed.
		int end = types(d).indexOf(END);
		row(d, end).findViewById(R.id.tickpoint_container).performClick();
		assertTrue(Host.runUntil(() -> content("4").getIntValue("vote1") == votes + 1));
		assertEquals("1", content("4").getString("is_vote"));
		// The feed row's item is updated too, so the feed shows the vote without reloading.
		assertEquals(Arrays.asList("1", String.valueOf(votes + 1)), Arrays.asList(item.is_vote, item.vote1));
		row(d, end).findViewById(R.id.tickpoint_container).performClick();
		// A second vote is answered with one of the adapter's fixed messages instead of another
		// count.
		assertTrue(Arrays.asList(cc.zentelin.chedan.adapter.ContentListAdapter2.toastMessages).contains(toast()));

		// The first reply row (a hot reply).
		int at = end + 1;
		final String id = d.details.get(at).id;
		final int likes = Integer.parseInt(d.details.get(at).like_count);
		row(d, at).findViewById(R.id.tickpoint_container2).performClick();
		assertTrue(Host.runUntil(() -> String.valueOf(likes + 1).equals(likeOf(id, "like_count"))));
		assertEquals("1", likeOf(id, "is_vote"));
		assertEquals(String.valueOf(likes + 1), ((TextView) row(d, at).findViewById(R.id.tickpoint_container4)).getText().toString());
		ShadowToast.reset();
		row(d, at).findViewById(R.id.tickpoint_container2).performClick();
		assertTrue(Arrays.asList(cc.zentelin.chedan.adapter.ContentListAdapter2.toastMessages).contains(toast()));
		// The pause gives any stray second request time to reach the stub before checking that the
		// count did not rise again.
		Host.run(500);
		assertEquals(String.valueOf(likes + 1), likeOf(id, "like_count"));
	}

	/**
	 * Looks up a field of one reply of content 4 by its id, or returns null when that reply is not
	 * stored.
	 */
	static String likeOf(String reply, String key) throws Exception {
		JSONArray all = replys("4");
		for (int i = 0; i < all.size(); i++) if (reply.equals(all.getJSONObject(i).getString("id"))) return all.getJSONObject(i).getString(key);
		return null;
	}

	@Test
	public void favouriteFromAFeedRowAndUnfavouriteFromMyFavourites() throws Exception {
		MainActivity main = main();
		login("tester");
		ListView feed = feed(main);
		Content_Lastest item = (Content_Lastest) feed.getItemAtPosition(position(feed, "22"));
		final DetailActivity d = open(main, feed, "22");
		assertFalse(d.isFavorite);
		d.findViewById(R.id.favorite).performClick();
		assertTrue(Host.runUntil(() -> d.isFavorite));
		assertEquals("1", item.is_favorite);
		assertEquals("1", content("22").getString("is_favorite"));

		// From the main screen the avatar opens LoginActivity, whose row leads to the favourites
		// list.
		main.avatarImage.performClick();
		LoginActivity me = Host.next(main);
		me.findViewById(R.id.rowmylikes).performClick();
		final MyCollectionActivity favourites = Host.next(me);
		final ListView list = (ListView) favourites.findViewById(R.id.content_collect_lv);
		assertTrue(Host.runUntil(() -> list.getItemAtPosition(list.getHeaderViewsCount()) != null));
		// This row object is kept so the test can check that unfavouriting in the detail writes
		// back into the list's item.
		Content_Lastest row = (Content_Lastest) list.getItemAtPosition(position(list, "22"));
		final DetailActivity again = open(favourites, list, "22");
		assertEquals("collection", again.getIntent().getStringExtra("from"));
		assertTrue(again.isFavorite);
		again.findViewById(R.id.favorite).performClick();
		assertTrue(Host.runUntil(() -> !again.isFavorite));
		assertEquals("0", row.is_favorite);
		assertEquals("0", content("22").getString("is_favorite"));
	}

	@Test
	public void sharingOpeningTheGroupAndACommentersPage() throws Exception {
		MainActivity main = main();
		final int shares = content("3").getIntValue("share_count");
		DetailActivity d = open(main, feed(main), "3");
		d.findViewById(R.id.share).performClick();
		assertTrue(Host.runUntil(() -> content("3").getIntValue("share_count") == shares + 1));
		// A second share (taps 2 s apart count) goes through the same queue: no new network threads.
		long threads = Host.volleyThreads();
		Host.run(2000);
		d.findViewById(R.id.share).performClick();
		assertTrue(Host.runUntil(() -> content("3").getIntValue("share_count") == shares + 2));
		assertEquals(threads, Host.volleyThreads());
		// WeChat Moments from the end row: the platform answers.
		ShadowLog.clear();
		int end = types(d).indexOf(END);
		row(d, end).findViewById(R.id.container).performClick();
		assertTrue(Host.runUntil(() -> {
			for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("分享")) if (log.msg.equals("complete -> WechatMoments")) return true;
			return false;
		}));
		row(d, end).findViewById(R.id.group_frame).performClick();
		// Reading the started intent consumes it without launching the group page, so the detail
		// stays the current screen.
		Intent group = shadowOf(d).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(Arrays.asList("1", "日常小事"), Arrays.asList(group.getStringExtra("groupId"), group.getStringExtra("groupName")));

		// The hot reply's avatar: its author's page, whose favourites open their details.
		row(d, end + 1).findViewById(R.id.avatar_view).performClick();
		final OtherActivity other = Host.next(d);
		// Read with a default of 0, so a missing or non-int extra fails the check.
		assertEquals(2, other.getIntent().getIntExtra("member_id", 0));
		assertEquals("北窗听雨", other.getIntent().getStringExtra("username"));
		assertTrue(Host.runUntil(() -> other.contentList.getItemAtPosition(0) != null));
		DetailActivity favourite = open(other, other.contentList, "5");
		assertEquals("otherActivityCollection", favourite.getIntent().getStringExtra("from"));
		assertEquals("公园里的鸽子", favourite.titleView.getText().toString());
	}

	@Test
	public void imagesOpenInAPagedZoomableViewerAndAreSaved() throws Exception {
		MainActivity main = main();
		DetailActivity d = open(main, feed(main), "17");
		assertEquals(Arrays.asList(TEXT, IMAGE, TEXT, IMAGE, END), types(d).subList(0, 5));
		final View second = row(d, 3);
		assertTrue(Host.runUntil(() -> second.findViewById(R.id.progressbarContent).getVisibility() == View.GONE));
		second.findViewById(R.id.imageViewContent).performClick();
		final ImageviewActivity viewer = Host.next(d);
		// The viewer opens on the tapped image, the second of two.
		assertEquals("2/2", viewer.counterView.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.id_image_view_activity_image);
		pager.setCurrentItem(0);
		assertEquals("1/2", viewer.counterView.getText().toString());
		pager.setCurrentItem(1);

		// Double tap: twice the fitted size; a pinch zooms further.
		final ImageView image = viewer.imageViews[1];
		// A positive scale means the matrix has been fitted to the loaded bitmap, giving the base
		// for the zoom checks.
		assertTrue(Host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable && scale(image) > 0));
		float fit = scale(image);
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart, each 50 ms long and at the same point, make a double tap.
		for (long tap : new long[] {t, t + 150}) {
			image.dispatchTouchEvent(touch(tap, tap, MotionEvent.ACTION_DOWN, 160, 200));
			image.dispatchTouchEvent(touch(tap, tap + 50, MotionEvent.ACTION_UP, 160, 200));
		}
		assertTrue(Host.runUntil(() -> Math.abs(scale(image) - 2 * fit) < 0.001));
		t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 70, 200));
		// The fingers start at x = 70 and x = 250, 180 px apart. Each of the ten moves widens the
		// gap by 12 px, ending at 10 and 310, 300 px apart. That is about 1.67 times the gap, so
		// from twice the fit a proportional zoom passes 2.5 times the fit.
		image.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 200, 250, 200));
		for (int i = 1; i <= 10; i++) image.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 70 - 6 * i, 200, 250 + 6 * i, 200));
		assertTrue(scale(image) > 2.5 * fit);

		// Save from the viewer's icon: no room first, then the file.
		File dir = new File(Environment.getExternalStorageDirectory(), "WeidanImage");
		viewer.findViewById(R.id.id_image_view_activity_share).performClick();
		popup().getContentView().findViewById(R.id.welcome_image_download).performClick();
		assertTrue(Host.runUntil(() -> "手机空间不足".equals(toast())));
		// dir.list() returns null when the folder does not exist, so this line also requires the
		// folder to exist already.
		assertEquals(0, dir.list().length);
		// Registers total, free and available blocks for external storage, so the next save finds
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		viewer.findViewById(R.id.id_image_view_activity_share).performClick();
		popup().getContentView().findViewById(R.id.welcome_image_download).performClick();
		assertTrue(Host.runUntil(() -> ("文件已保存至" + dir.getAbsolutePath() + "文件夹").equals(toast())));
		assertEquals(1, dir.list().length);
		// And by a long press on the image in the detail (a second later: files are named by the second).
		Host.run(1000);
		assertTrue(second.findViewById(R.id.imageViewContent).performLongClick());
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.welcome_image_download).performClick();
		assertTrue(Host.runUntil(() -> dir.list().length == 2));
		// listFiles has no fixed order, so both files are checked for content.
		assertTrue(dir.listFiles()[0].length() > 0 && dir.listFiles()[1].length() > 0);
	}

	@Test
	public void aGetuiPushOpensItsContentAndBackGoesToTheMainScreen() throws Exception {
		MainActivity main = main();
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers.
		Intent push = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").setPackage(app.getPackageName());
		push.putExtra("action", 10001);
		// The payload is UTF-8 text of key:value pairs separated by commas.
		push.putExtra("payload", "content_id:2,content:sky".getBytes("UTF-8"));
		app.sendBroadcast(push);
		// The pause lets the broadcast be delivered and the receiver start the detail.
		Host.run(100);
		DetailActivity d = loaded(Host.next(main));
		assertEquals("getui", d.getIntent().getStringExtra("from"));
		assertEquals("傍晚的天空", d.titleView.getText().toString());
		assertEquals(Arrays.asList(IMAGE, END), types(d).subList(0, 2));
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());
		// A detail opened from a push starts the main screen on back, since nothing lies under it.
		assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------ rules

	static List<String> contents(DetailActivity d) {
		List<String> out = new ArrayList<String>();
		// In test 475 the content and end rows carry no content text, so the result holds only
		// reply texts.
		for (Content_universal_Detail x : d.details) if (x.content != null) out.add(x.content);
		return out;
	}

	@Test
	public void threadsAndWhereEachKindOfReplyIsInserted() throws Exception {
		// A by member 2 and B by member 3 are top level. B1 by member 4 answers B, and B2 by
		// member 1 answers B1, so B's thread is two deep.
		String a = reply("2", "6", "0", "A"), b = reply("3", "6", "0", "B"), b1 = reply("4", "6", b, "B1");
		reply("1", "6", b1, "B2");
		main();
		login("tester");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("content_id", "6");
		// Built straight from an intent carrying only content_id, bypassing any list.
		final DetailActivity d = loaded(Robolectric.buildActivity(DetailActivity.class, intent).setup().get());
		// Newest thread first; a top-level row counts its thread, a sub-reply its place in it.
		assertEquals(Arrays.asList(TEXT, END, COMMENT, SUB, SUB, COMMENT), types(d));
		assertEquals(Arrays.asList("B", "B1", "B2", "A"), contents(d));
		int[] counts = {d.details.get(2).countNum, d.details.get(3).countNum, d.details.get(4).countNum, d.details.get(5).countNum};
		// B has two sub-replies in its thread. B1 and B2 are its first and second. A has no
		// thread.
		assertEquals("[2, 1, 2, 0]", Arrays.toString(counts));
		assertEquals(Arrays.asList("@纸飞机:", "@小林同学:"), Arrays.asList(d.details.get(3).at_name, d.details.get(4).at_name));
		// A tap on a sub-reply's row opens nothing (its button does).
		d.listView.performItemClick(row(d, 3), 4, 4);
		assertFalse(d.isSubReply);

		// Sends go from the bottom row upward, so each insertion lands below the rows tapped later
		// and their indices stay valid.
		d.listView.performItemClick(row(d, 5), 6, 6);
		send(d, "to A");
		row(d, 4).findViewById(R.id.textView_detailActivitySub_click).performClick();
		Host.run(100);
		send(d, "to B2");
		row(d, 3).findViewById(R.id.textView_detailActivitySub_click).performClick();
		Host.run(100);
		send(d, "to B1");
		d.listView.performItemClick(row(d, 2), 3, 3);
		send(d, "to B");
		List<String> local = Arrays.asList("B", "B1", "B2", "to B2", "to B1", "to B", "A", "to A");
		// Each new reply goes to the end of the thread it belongs to. "to A" follows A. In B's
		// thread the replies follow in sending order, with "to B" last.
		assertEquals(local, contents(d));
		// details[5] holds "to B2" and details[9] holds "to A", after the content row, the end row
		// and eight reply rows.
		assertEquals(Arrays.asList("@晨跑的橘子:to B2", "@北窗听雨:to A"), Arrays.asList(d.details.get(5).at_name + d.details.get(5).content,
				d.details.get(9).at_name + d.details.get(9).content));
		// The server threads them the same way.
		assertEquals(local, contents(loaded(Robolectric.buildActivity(DetailActivity.class, intent).setup().get())));
		// In the stub's threaded order the eighth reply is "to A", whose reply_to must be A's id.
		assertEquals(a, replys("6").getJSONObject(7).getString("reply_to"));
	}

	@Test
	public void pushPayloadsAreReadAsCommaSeparatedKeysAndValues() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Called directly rather than through a broadcast. The started activity is read from the
		// application's shadow.
		PushDemoReceiver receiver = new PushDemoReceiver();
		Intent push = new Intent().putExtra("action", 10001)
				.putExtra("payload", "content_id:7,shareImageUrl:http://img.example/a.png,content:hi,groupId:2".getBytes("UTF-8"));
		receiver.onReceive(app, push);
		Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		// The receiver starts the activity from a non-activity context, which Android allows only
		// with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Bundle extras = started.getExtras();
		// The image URL contains ":" and is still read whole, so each pair is split only at its
		// first colon. "type" is not in the payload, so the receiver sets it.
		assertEquals(Arrays.asList("getui", "7", "http://img.example/a.png", "hi", "1", "2"), Arrays.asList(extras.getString("from"),
				extras.getString("content_id"), extras.getString("shareImageUrl"), extras.getString("content"), extras.getString("type"),
				extras.getString("groupId")));
		// A pair with an empty value and one without ":" still open the content.
		receiver.onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", "content_id:7,content:,groupId".getBytes("UTF-8")));
		extras = shadowOf((android.app.Application) app).getNextStartedActivity().getExtras();
		// An empty value gives "", and a key without ":" gives no extra.
		assertEquals(Arrays.asList("7", "", null), Arrays.asList(extras.getString("content_id"), extras.getString("content"), extras.getString("groupId")));
		// The client id message and a message without payload open nothing.
		receiver.onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "c1"));
		receiver.onReceive(app, new Intent().putExtra("action", 10001));
		// Null here also proves that the two earlier intents were consumed by the reads above.
		assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
	}

	@Test
	public void aFailedLoadShowsTheRetryRowAndLoggedOutActionsAskToLogIn() throws Exception {
		MainActivity main = main();
		ListView feed = feed(main);
		final DetailActivity d;
		// The stub answers nothing while its lock is held: the request times out.
		synchronized (ApiServer.class) {
			int p = position(feed, "9");
			// A null view is passed because only the position and id are needed to open the row.
			feed.performItemClick(null, p, p);
			d = Host.next(main);
			assertTrue(Host.runUntil(() -> d.loadMoreLayout.getVisibility() == View.VISIBLE));
		}
		assertEquals("您的网络信号较差，请稍后再试", toast());
		assertEquals(View.GONE, d.loadingImage.getVisibility());
		assertTrue(d.details.isEmpty());
		d.loadMoreLayout.performClick();
		assertTrue(Host.runUntil(() -> d.details.size() > 0));
		assertEquals(View.GONE, d.loadMoreLayout.getVisibility());
		assertEquals("早餐", d.titleView.getText().toString());

		// Not logged in: comment and favourite show the login tip instead.
		d.findViewById(R.id.comment).performClick();
		assertTrue(popup().isShowing());
		assertEquals(View.GONE, d.inputLayout.getVisibility());
		popup().dismiss();
		d.findViewById(R.id.favorite).performClick();
		assertTrue(popup().isShowing());
		assertFalse(d.isFavorite);
		// An empty comment is not sent.
		d.sendButton.performClick();
		assertEquals("请输入内容后再吐槽", toast());
	}
}
