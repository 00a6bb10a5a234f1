/*
 * Robolectric tests of the main screen that start from a real launch through the welcome screen
 * (Host.launch and Host.main) and talk to the API server, which is started once for the whole
 * class. The helpers tap tabs and wait for rows, look rows up by content id, and split finger
 * gestures into move and lift so that a test can check state while a finger is still down. Results
 * are checked on the views and also by calling the server directly through Host.api and Host.json.
 * The tests share the "data" and "userInfo" prefs, the static MyApp fields and the server's
 * per-member state. Tests that change server limits or MyApp.appState set them back in a finally
 * block. Any test that calls the API with MyApp.memberId first waits until it is no longer "-1".
 */
package cc.zentelin.chedan;

import static cc.zentelin.chedan.Host.api;
import static cc.zentelin.chedan.Host.json;
import static cc.zentelin.chedan.Host.launch;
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
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Bean.Content_Lastest;
import cc.zentelin.chedan.adapter.ContentListAdapter;
import cc.zentelin.chedan.choiceness.ChoicenessController;

/** Issue #5, the main screen from the app's start: welcome, tabs and feeds, banner, row actions, groups, badge, update, back, night mode, changes from the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Indexed by tab position, 0 to 5, in the order of tabContainer's children, so that tab(main,
	 * i) finds the list on the page that tab i shows; index 0 is the hot list and index 5 the
	 * group list.
	 */
	static final int[] LISTS = {R.id.main_pull_containers_choiceness, R.id.listView_main_content_list, R.id.main_pull_containers_picture,
			R.id.text_list, R.id.video_list, R.id.list_grouplist};

	/**
	 * One server for the class: its per-member state (votes, favourites, shields, limits) carries
	 * over from one test to the next.
	 */
	@BeforeClass
	public static void startApi() { Host.startApi(); }

	// ------------------------------------------------------------ helpers

	static Application app() { return RuntimeEnvironment.getApplication(); }

	/**
	 * Mode 0 is Context.MODE_PRIVATE. The tests use "userInfo" for the member id, the launch count
	 * and the tip state, and "data" for cached feeds and feed cursors.
	 */
	static SharedPreferences prefs(String name) { return app().getSharedPreferences(name, 0); }

	/** Taps a tab; its page's list once it has rows. */
	static ListView tab(MainActivity main, int index) throws Exception {
		// The tap switches the pager; the list is then found on the activity, not inside the tab
		// view.
		main.tabContainer.getChildAt(index).performClick();
		final ListView list = (ListView) main.findViewById(LISTS[index]);
		// A wrapping adapter also counts headers and footers, so this waits for at least one real
		// row. The assertion fails after Host.runUntil's roughly 15 s limit.
		assertTrue(Host.runUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		return list;
	}

	/**
	 * Linear search in adapter order that skips items which are not Content_Lastest, such as
	 * header rows. It returns the first match.
	 */
	static int pos(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Content_Lastest && ((Content_Lastest) o).id.equals(id)) return i;
		}
		// Throwing here makes a missing row fail at the lookup with its id, instead of later with
		// an index of -1.
		throw new AssertionError("no row " + id);
	}

	/**
	 * Looks the id up again on each call, so the result follows the adapter's current data after a
	 * reload.
	 */
	static Content_Lastest item(ListView list, String id) { return (Content_Lastest) list.getAdapter().getItem(pos(list, id)); }

	/** The row of that content as the list's adapter draws it. */
	static View row(ListView list, String id) { return list.getAdapter().getView(pos(list, id), null, list); }

	/**
	 * The row view is freshly built by the adapter; its adapter position is passed both as
	 * position and as id.
	 */
	static void open(ListView list, String id) { list.performItemClick(row(list, id), pos(list, id), pos(list, id)); }

	/**
	 * Comma-joined ids in adapter order, for example "22,20,17"; a list with no content rows gives
	 * "".
	 */
	static String ids(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Content_Lastest) sb.append(sb.length() == 0 ? "" : ",").append(((Content_Lastest) o).id);
		}
		return sb.toString();
	}

	/**
	 * The latest popup shown anywhere in the application, or null if none has been shown in this
	 * test; theUpdateTip… relies on that null.
	 */
	static PopupWindow popup() { return shadowOf(app()).getLatestPopupWindow(); }

	/**
	 * Uses the theme-less getColor(int), which is enough to compare plain colour resources.
	 */
	static int color(int id) { return app().getResources().getColor(id); }

	/**
	 * Each tab child is a TextView whose current colour shows whether it is selected, red when
	 * chosen and dark otherwise.
	 */
	static int textColor(MainActivity main, int tab) { return ((TextView) main.tabContainer.getChildAt(tab)).getCurrentTextColor(); }

	/**
	 * The resource a drawable was made from, as recorded by Robolectric's drawable shadow; this is
	 * how the tests compare indicator and logo images.
	 */
	static int resId(View image) { return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId(); }

	/** The API's data object of a reply. */
	static JSONObject data(String path, String... kv) throws Exception { return json(path, kv).getJSONObject("data"); }

	/** The stub's view of one content for the current member. */
	static JSONObject content(String id) throws Exception { return data("content", "member_id", MyApp.memberId, "content_id", id).getJSONObject("content"); }

	/**
	 * Counts the entries of the "replys" array in the server's answer, so a sent comment shows up
	 * as one more.
	 */
	static int replies(String id) throws Exception { return data("content/replys", "member_id", MyApp.memberId, "content_id", id).getJSONArray("replys").size(); }

	/** A finger put down and moved over the view, in its own coordinates, slowly (no fling); the time it went down. */
	static long move(View v, float x0, float y0, float x1, float y1) {
		// A touch puts the window in touch mode, as the system's input stage does; out of it a list keeps
		// its selected row in view on each layout.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(v, "getViewRootImpl"), "ensureTouchModeLocally",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		return t;
	}

	/**
	 * Timed 1000 ms after the down, which is 800 ms after the last move, so the finger has rested
	 * and no fling starts. The following 100 ms of looper time lets the post-gesture callbacks
	 * run.
	 */
	static void lift(View v, long t, float x, float y) throws Exception {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		Host.run(100);
	}

	/**
	 * The whole gesture in one call, for tests that need nothing between move and lift.
	 */
	static void drag(View v, float x0, float y0, float x1, float y1) throws Exception { lift(v, move(v, x0, y0, x1, y1), x1, y1); }

	/** The window shrinking as the keyboard comes up, or growing back. */
	static void keyboard(MainActivity main, boolean up) throws Exception {
		// The spinLayout view is re-laid out the way adjustResize would lay it out when the
		// keyboard shows.
		View root = main.findViewById(R.id.spinLayout);
		// Top is forced to 0 and only the bottom moves, by 200 px; for example, a bottom of 800
		// becomes 600 when up and 800 again when down. The width stays as it is.
		root.layout(0, 0, root.getWidth(), root.getBottom() + (up ? -200 : 200));
		// Gives the layout listeners time to react and show or hide the reply panel.
		Host.run(100);
	}

	/** A pull to its end, and the wait for the spinner to stop. */
	static void pull(SwipeRefreshLayout layout) throws Exception {
		// Host.pulled only calls the refresh listener, so the spinner is turned on here first;
		// otherwise the wait below would pass at once, without the app ever clearing it.
		layout.setRefreshing(true);
		pulled(layout);
		assertTrue(Host.runUntil(() -> !layout.isRefreshing()));
	}

	/**
	 * Reads ImageLoader's private engine and its "paused" flag by reflection, so it depends on
	 * those library field names. The flag is true while a scroll listener has paused image
	 * loading.
	 */
	static boolean imagesPaused() throws Exception {
		Field engine = ImageLoader.class.getDeclaredField("engine");
		engine.setAccessible(true);
		Object e = engine.get(MyApp.imageLoader);
		Field paused = e.getClass().getDeclaredField("paused");
		paused.setAccessible(true);
		return ((AtomicBoolean) paused.get(e)).get();
	}

	/**
	 * Also asserts that onKeyDown consumed the key; both the exit toast and the shown-tip case
	 * return true.
	 */
	static void back(MainActivity main) { assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))); }

	// ------------------------------------------------------------ jobs

	@Test
	public void startGetsAMemberIdOnceAndCountsLaunches() throws Exception {
		// The launch waits until the welcome screen has a member id, and MyApp's start counts this
		// launch.
		main();
		String id = MyApp.memberId;
		assertEquals(id, prefs("userInfo").getString("member_id", null));
		assertEquals(1, prefs("userInfo").getInt("openTime", 0));
		// The next start of the process uses the saved id and asks for none.
		((MyApp) app()).onCreate();
		Host.run(1500);
		assertEquals(id, MyApp.memberId);
		assertEquals(id, prefs("userInfo").getString("member_id", null));
		assertEquals(2, prefs("userInfo").getInt("openTime", 0));
	}

	/**
	 * Native graphics decode the fetched image for real, so its intrinsic size can be checked
	 * below.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void welcomeShowsTheLogoThenTheFetchedImageAndOpensTheMainScreen() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		final Activity first = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// The first start has no cached welcome image, so the logo resource is shown.
		assertEquals(R.drawable.sup_logo_hori, resId(first.findViewById(R.id.logo)));
		assertTrue(Host.runUntil(() -> Host.next(first) instanceof MainActivity));
		final String url = prefs("data").getString("welcomeIamgeUrl", "");
		assertTrue(url, url.endsWith("/img/720x1280/264653.png"));
		assertTrue(Host.runUntil(() -> MyApp.bitmapUtils.getBitmapFileFromDiskCache(url) != null));

		// The next start shows the kept image (720x1280) instead of the wide logo.
		final Activity second = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		ImageView logo = (ImageView) second.findViewById(R.id.logo);
		// A 720x1280 image gives 720 × 16 = 11520 and 1280 × 9 = 11520, so the check passes only
		// once the kept image has replaced the wide logo.
		assertTrue(Host.runUntil(() -> logo.getDrawable().getIntrinsicWidth() * 16 == logo.getDrawable().getIntrinsicHeight() * 9));
		assertTrue(Host.runUntil(() -> Host.next(second) instanceof MainActivity));
	}

	@Test
	public void sixTabsByTapAndSwipeLoadCacheAndShowEveryRowType() throws Exception {
		MainActivity main = main();
		// A swipe to the left from the choice page, where the screen opens, shows the picture page.
		drag(main.viewPager, 400, 300, 100, 300);
		// The swipe went from x 400 to x 100, to the left, which moves one page on from page 1.
		assertEquals(2, main.viewPager.getCurrentItem());
		assertEquals(color(R.color.app_text_red), textColor(main, 2));
		assertEquals(color(R.color.app_text_dark), textColor(main, 1));
		Set<String> types = new HashSet<String>();
		// Goes through the six tabs by tap. Each is checked for the pager page, the red colour of
		// its own label, the fact that it is no longer clickable, and the dark colour of the next
		// label, which wraps to tab 0 when t is 5.
		for (int t = 0; t < 6; t++) {
			ListView list = tab(main, t);
			assertEquals(t, main.viewPager.getCurrentItem());
			assertEquals(color(R.color.app_text_red), textColor(main, t));
			assertFalse(main.tabContainer.getChildAt(t).isClickable());
			assertEquals(color(R.color.app_text_dark), textColor(main, (t + 1) % 6));
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (!(list.getAdapter().getItem(i) instanceof Content_Lastest)) continue;
				Content_Lastest c = (Content_Lastest) list.getAdapter().getItem(i);
				String shown = Host.texts(list.getAdapter().getView(i, null, list)).toString();
				// Text rows show the body (content.data), while the other types show their title.
				assertTrue(shown, shown.contains(c.type.equals("text") ? c.content.data : c.title));
				// Gifs are counted apart from still images by the ".gif" in their data, so the set
				// below proves that both kinds appeared.
				types.add(c.type + (c.content.data.contains(".gif") ? "/gif" : ""));
				if (t == 0) assertTrue(Arrays.asList("article", "video", "image").contains(c.type));
				// Tabs 2, 3 and 4 carry only image, text and video rows, in that order; tab 0
				// carries only articles, videos and images.
				if (t >= 2) assertEquals(new String[] {"image", "text", "video"}[t - 2], c.type);
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("text", "image", "image/gif", "article", "video", "poll", "webpage")), types);
		assertEquals(3, main.groups.size());
		// Each feed, the groups and the banner are cached in prefs "data" as JSON object text.
		for (String key : new String[] {"HotData", "ChoicenessData", "PictureData", "TextData", "VideoData", "GroupData", "BannerData"}) {
			assertTrue(key, prefs("data").getString(key, "").startsWith("{"));
		}
	}

	@Test
	public void pullPutsNewItemsInFrontScrollingLoadsOlderOnesAndTheTopButtonGoesBack() throws Exception {
		// The shield call below needs the member id that the app fetches at start, before the main
		// screen exists.
		assertTrue(Host.runUntil(() -> !"-1".equals(MyApp.memberId)));
		// The member starts with group 3 shielded, and with the feeds' cursors an earlier run left: each feed gets the
		// items after its cursor, and with its end in sight fetches the older ones until none are left.
		api("group/shield", "member_id", MyApp.memberId, "group_id", "3", "action", "1");
		// The feeds' cursors as a previous run would have saved them; the expected lists below
		// follow from them.
		prefs("data").edit().putString("new_id_choiceness", "12").putString("new_id_picture", "10").putString("new_id_text", "9")
				.putString("new_id_video", "13").commit();
		MainActivity main = main();
		// The expected ids for tabs 1 to 4, newest first, as they stand once paging has run out.
		String[] feeds = {"22,20,17,15,14,9,7,5,3,2,1", "21,15,10,7,2", "19,14,9,6,1", "20,13,5"};
		for (int t = 1; t <= 4; t++) {
			final ListView list = tab(main, t);
			final String want = feeds[t - 1];
			assertTrue(Host.runUntil(() -> ids(list).equals(want)));
			// Another 500 ms and a second check prove that no late page load adds or repeats
			// items.
			Host.run(500);
			assertEquals(want, ids(list));
		}
		// New items in front after a pull.
		final ListView choice = tab(main, 1);
		// Unshielding group 3 makes its items available, so the pull below has newer items to put
		// in front.
		api("group/shield", "member_id", MyApp.memberId, "group_id", "3", "action", "0");
		SwipeRefreshLayout layout = (SwipeRefreshLayout) choice.getParent();
		drag(layout, 100, 20, 100, 400);
		assertTrue(layout.isRefreshing());
		pulled(layout);
		// 24 and 23 come in ahead of the earlier head, 22, with the older order kept behind them.
		assertTrue(Host.runUntil(() -> ids(choice).startsWith("24,23,22,20,17")));
		assertFalse(layout.isRefreshing());

		// Scrolling down hides the top button, scrolling back up shows it; a tap on it goes to the top.
		ListView list = choice;
		// Each drag moves up by more than the list's height; up to eight are made, until at least
		// five rows are above the first visible one.
		for (int i = 0; i < 8 && list.getFirstVisiblePosition() < 5; i++) drag(list, 100, list.getHeight() - 20, 100, -list.getHeight());
		int first = list.getFirstVisiblePosition();
		assertTrue(first >= 5);
		assertEquals(View.GONE, main.scrollTopView.getVisibility());
		long down = 0;
		// The finger stays down so the button can be checked while the list is being dragged back
		// up. If one move scrolls nothing, the previous gesture is lifted and another is tried, up
		// to three times.
		for (int i = 0; i < 3 && list.getFirstVisiblePosition() == first; i++) {
			if (down != 0) lift(list, down, 100, list.getHeight());
			down = move(list, 100, 20, 100, list.getHeight());
		}
		assertTrue(list.getFirstVisiblePosition() < first);
		assertEquals(View.VISIBLE, main.scrollTopView.getVisibility());
		// The held gesture is finished before the tap, so the button tap is not part of an open
		// touch stream.
		lift(list, down, 100, list.getHeight());
		main.scrollTopView.performClick();
		Host.run(100);
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(View.GONE, main.scrollTopView.getVisibility());
	}

	@Test
	public void aShortHotListAFailedPullAndAnEmptyBannerKeepTheMainScreenWhole() throws Exception {
		MainActivity main = main();
		final ListView hot = tab(main, 0);
		SwipeRefreshLayout layout = (SwipeRefreshLayout) hot.getParent();
		String shown = ids(hot);
		try {
			// The five hottest, all shown already, come once each and stay in front.
			api("stub/limit", "api", "content/hotlist", "count", "5");
			pull(layout);
			assertEquals(shown, ids(hot));
			// A pull whose call fails stops the spinner.
			api("stub/limit", "api", "content/hotlist", "count", "-1");
			pull(layout);
			// A banner pulled down to no slides has no dots.
			api("stub/limit", "api", "content/slide", "count", "0");
			ChoicenessController banner = main.choicenessFragment;
			// Pulling the choice tab also reloads the banner, which now gets no slides.
			pull((SwipeRefreshLayout) tab(main, 1).getParent());
			assertTrue(Host.runUntil(() -> banner.getmBannerData().isEmpty()));
			assertEquals(0, banner.getmLinearLayout_index().getChildCount());
		} finally {
			api("stub/limit", "api", "content/hotlist");
			api("stub/limit", "api", "content/slide");
		}
	}

	@Test
	public void feedPullsUseTheAppsRequestQueueAndScrollingTheVideosPausesImageLoading() throws Exception {
		MainActivity main = main();
		// Visiting each tab first lets any request queue the pages create exist before the threads
		// are counted.
		for (int t = 1; t <= 4; t++) tab(main, t);
		long threads = Host.volleyThreads();
		for (int t = 1; t <= 4; t++) pull((SwipeRefreshLayout) tab(main, t).getParent());
		// Each new queue adds four dispatcher threads, so an equal count means that the pulls
		// reused the app's queue.
		assertEquals(threads, Host.volleyThreads());
		ListView videos = tab(main, 4);
		// The finger stays down over the videos list: image loading is paused while it is dragged
		// and resumes after the lift.
		long down = move(videos, 100, videos.getHeight() - 20, 100, 20);
		assertTrue(imagesPaused());
		lift(videos, down, 100, 20);
		assertFalse(imagesPaused());
	}

	@Test
	public void bannerShowsTheSlidesAdvancesAndOpensTheirScreens() throws Exception {
		MainActivity main = main();
		tab(main, 1);
		final ChoicenessController banner = main.choicenessFragment;
		final LinearLayout dots = banner.getmLinearLayout_index();
		// Three slides and three dots, one dot per slide.
		assertTrue(Host.runUntil(() -> banner.getmBannerData().size() == 3 && dots.getChildCount() == 3));
		final int item = banner.getmViewPager_headView().getCurrentItem();
		// The pager's page index can exceed the slide count, so the page maps to its slide with %
		// 3.
		assertEquals(R.drawable.slide_show_indicator_active, resId(dots.getChildAt(item % 3)));
		assertTrue(Host.runUntil(() -> banner.getmViewPager_headView().getCurrentItem() != item));
		// The banner advanced by exactly one page on its own, and the active dot moved with it.
		assertEquals(item + 1, banner.getmViewPager_headView().getCurrentItem());
		assertEquals(R.drawable.slide_show_indicator_active, resId(dots.getChildAt((item + 1) % 3)));
		assertEquals(R.drawable.slide_show_indicator_inactive, resId(dots.getChildAt(item % 3)));

		// For each slide: the simple name of the screen it opens, the extra's key and that extra's
		// expected value.
		String[][] opens = {{"DetailActivity", "content_id", "3"}, {"QuarrelActivity", "id", "12"}, {"QuarrelActivity", "id", "24"}};
		for (int i = 0; i < 3; i++) {
			// A slide takes taps once the pager has put it on a page (ImagePagerAdapter.instantiateItem); when the
			// slides come after the banner's first layout, some wait for an advance.
			final ImageView slide = banner.getmBannerData().get(i);
			assertTrue(Host.runUntil(() -> slide.getParent() != null));
			slide.performClick();
			Intent in = shadowOf(main).getNextStartedActivity();
			assertEquals("cc.zentelin.chedan." + opens[i][0], in.getComponent().getClassName());
			assertEquals(opens[i][2], in.getStringExtra(opens[i][1]));
		}
	}

	@Test
	public void aCachedBannerWithoutSlidesStillStartsTheMainScreen() throws Exception {
		// A cached banner with an empty slide list, and a VersionCode, must not stop the screen
		// from starting; the server's three slides then replace it.
		prefs("data").edit().putInt("VersionCode", 1).putString("BannerData", "{\"slide\":[]}").commit();
		MainActivity main = main();
		tab(main, 1);
		final LinearLayout dots = main.choicenessFragment.getmLinearLayout_index();
		assertTrue(Host.runUntil(() -> main.choicenessFragment.getmBannerData().size() == 3 && dots.getChildCount() == 3));
	}

	@Test
	public void everyBannerPageNextToTheShownOneHasItsSlide() throws Exception {
		MainActivity main = main();
		tab(main, 1);
		final ChoicenessController banner = main.choicenessFragment;
		// Three slides on the five pages the pager keeps (the shown one and two either side).
		assertTrue(Host.runUntil(() -> banner.getmBannerData().size() == 3 && banner.getmViewPager_headView().getChildCount() == 5));
	}

	@Test
	public void hotRowsShowAndOpenWithoutTheirGroupSizeOrCommentersAndOfAnyType() throws Exception {
		MainActivity main = main();
		ListView hot = tab(main, 0);
		// An article whose group the map lacks, a row reused for a post with no commenters, an image of no width, a text row.
		Content_Lastest article = item(hot, "3"), other = item(hot, "22"), image = item(hot, "2");
		// Group 99 is not among the loaded groups, so the row must cope with a missing group size.
		article.group_id = article.group = "99";
		article.reply_members = Arrays.asList(MyApp.serverUrl + "img/96x96/336699.png", MyApp.serverUrl + "img/96x96/336699.png");
		other.reply_members = Arrays.<String>asList();
		View row = row(hot, "3");
		row.findViewById(R.id.item_article).performClick();
		assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("content_id"));
		// Passing the article's view as convertView makes the adapter reuse it for row 22, which
		// has no commenters; the avatar left from the article must be hidden.
		hot.getAdapter().getView(pos(hot, "22"), row, hot);
		assertEquals(View.GONE, row.findViewById(R.id.user_image_95).getVisibility());
		image.content.width = "0";
		// With a width of "0", the image height falls below two scaled pixels instead of failing
		// on the division.
		assertTrue(row(hot, "2").findViewById(R.id.gif_condition).getLayoutParams().height < 2 * MyApp.displayScale);
		other.type = "text";
		assertTrue(row(hot, "22") != null);
	}

	@Test
	public void rowsOfOtherTypesShowAndAPollWithNoLeftVoteAddsUpTo100() throws Exception {
		MainActivity main = main();
		ListView choice = tab(main, 1), text = tab(main, 3);
		Content_Lastest poll = item(choice, "4");
		// Left gets no votes, the total equals right's count, and the member voted right, so
		// right's share is 100% and nothing divides by zero.
		poll.content.poll_data.left.member_count = "0";
		poll.content.poll_data.member_count = poll.content.poll_data.right.member_count;
		poll.is_poll = poll.content.poll_data.right.item_id;
		assertTrue(Host.texts(row(choice, "4")).contains("出门  100%"));
		// "quiz" is a type that neither adapter knows; both rows must still be built.
		item(choice, "14").type = item(text, "9").type = "quiz";
		assertTrue(row(choice, "14") != null && row(text, "9") != null);
	}

	@Test
	public void upVotesOnManyRowsShareOneRequestQueue() throws Exception {
		MainActivity main = main();
		ListView choice = tab(main, 1), text = tab(main, 3);
		// The first vote may create a queue, so the threads are counted only after it; the three
		// votes that follow must add none.
		row(choice, "14").findViewById(R.id.text_take_vote).performClick();
		long threads = Host.volleyThreads();
		row(choice, "20").findViewById(R.id.video_take_vote).performClick();
		row(text, "9").findViewById(R.id.list_item_vote_ll).performClick();
		row(text, "19").findViewById(R.id.list_item_vote_ll).performClick();
		assertEquals(threads, Host.volleyThreads());
		// The server keeps the votes on 9 and 20, made from different lists.
		assertTrue(Host.runUntil(() -> "1".equals(content("9").getString("is_vote")) && "1".equals(content("20").getString("is_vote"))));
	}

	@Test
	public void rowActionsReachTheServerAndShowTheirResult() throws Exception {
		MainActivity main = main();
		login("tester");
		ListView list = tab(main, 1);
		// Up-vote: the count goes up at once and the server keeps the vote; a second tap only teases.
		Content_Lastest text = item(list, "14");
		// The expected count is one more than the loaded one; for example, a vote1 of "5" is
		// expected to show "6" at once.
		String votes = String.valueOf(Integer.parseInt(text.vote1) + 1);
		View row = row(list, "14");
		row.findViewById(R.id.text_take_vote).performClick();
		assertEquals(votes, ((TextView) row.findViewById(R.id.text_vote_count)).getText().toString());
		assertTrue(Host.runUntil(() -> "1".equals(content("14").getString("is_vote"))));
		// A second up-vote only shows one of ContentListAdapter.tips; the count stays at the value
		// of the first vote.
		row(list, "14").findViewById(R.id.text_take_vote).performClick();
		assertTrue(Arrays.asList(ContentListAdapter.tips).contains(toast()));
		assertEquals(votes, text.vote1);

		// Favourite, then unfavourite.
		row(list, "14").findViewById(R.id.compile_item_collect_button).performClick();
		assertTrue(Host.runUntil(() -> "1".equals(text.is_favorite)));
		assertEquals("1", content("14").getString("is_favorite"));
		row(list, "14").findViewById(R.id.compile_item_collect_button).performClick();
		assertTrue(Host.runUntil(() -> "0".equals(content("14").getString("is_favorite"))));

		// A comment through the reply panel, which goes away with the keyboard.
		row(list, "2").findViewById(R.id.tv_content_imageitem_title).performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, main.replyPanel.getVisibility());
		assertEquals("2", main.sendButton.getTag());
		// The keyboard comes up and goes down again, and the panel closes with it.
		keyboard(main, true);
		keyboard(main, false);
		assertEquals(View.GONE, main.replyPanel.getVisibility());
		row(list, "2").findViewById(R.id.tv_content_imageitem_title).performClick();
		Host.run(100);
		main.replyEditText.setText("1+1");
		main.sendButton.performClick();
		assertTrue(Host.runUntil(() -> "评论成功".equals(toast())));
		assertEquals(View.GONE, main.replyPanel.getVisibility());
		assertTrue(api("content/replys", "member_id", MyApp.memberId, "content_id", "2").contains("\"content\":\"1+1\""));

		// The one-key share is counted by the server; the Moments share goes to WeChat.
		int shares = content("2").getIntValue("share_count");
		row(list, "2").findViewById(R.id.show_share_to_wechat).performClick();
		assertTrue(Host.runUntil(() -> content("2").getIntValue("share_count") == shares + 1));
		// The log is cleared so that exactly one entry under the share tag comes from this tap.
		ShadowLog.clear();
		row(list, "2").findViewById(R.id.btn_share_to_wechat).performClick();
		assertTrue(Host.runUntil(() -> ShadowLog.getLogsForTag("分享").size() == 1));
		assertEquals("complete -> WechatMoments", ShadowLog.getLogsForTag("分享").get(0).msg);

		// A gif plays on a tap of its first frame.
		View gif = row(list, "15");
		assertEquals(View.GONE, gif.findViewById(R.id.show_gif).getVisibility());
		gif.findViewById(R.id.show_image).performClick();
		assertEquals(View.VISIBLE, gif.findViewById(R.id.show_gif).getVisibility());
		assertTrue(item(list, "15").isClicked);

		// A poll vote shows both shares with the new vote and is kept by the server; another tap is refused.
		Content_Lastest poll = item(list, "23");
		// The expected left share after this vote is (left + 1) × 100 / (total + 1), rounded; for
		// example, 3 of 9 becomes 4 of 10, so left shows 40% and right 60%.
		int share = (int) Math.round((Integer.parseInt(poll.content.poll_data.left.member_count) + 1) * 100.0
				/ (Integer.parseInt(poll.content.poll_data.member_count) + 1));
		View pollRow = row(list, "23");
		pollRow.findViewById(R.id.comment_item_poll_left).performClick();
		assertTrue(Host.runUntil(() -> Host.texts(pollRow).contains("读书  " + (100 - share) + "%")));
		assertTrue(Host.texts(pollRow).contains("跑步  " + share + "%  "));
		assertTrue(Host.runUntil(() -> "投票成功 ^_^".equals(toast())));
		// is_poll takes the item id of the chosen side, which is how the row then refuses a second
		// vote.
		assertEquals("231", poll.is_poll);
		pollRow.findViewById(R.id.comment_item_poll_right).performClick();
		assertEquals("亲，请学会了分身术再来投票吧~", toast());

		// Opening an article's and an image's detail, a webpage's and a poll's debate page.
		row(list, "22").findViewById(R.id.current_group_layout).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(Arrays.asList("22", "MainActivitychoiceness"), Arrays.asList(in.getStringExtra("content_id"), in.getStringExtra("from")));
		open(list, "2");
		in = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(item(list, "2").content.data, in.getStringExtra("shareImageUrl"));
		// A webpage row opens its page with the id under "id", not under "content_id".
		open(list, "24");
		assertEquals("24", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
		// A poll's share button opens the debate page with the poll's item id.
		row(list, "23").findViewById(R.id.comment_item_share_button).performClick();
		in = shadowOf(main).getNextStartedActivity();
		assertEquals(QuarrelActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("231", in.getStringExtra("item_id"));
	}

	@Test
	public void shieldingAGroupMarksItsFeedsForReloadAndATapOpensItsPage() throws Exception {
		MainActivity main = main();
		final ListView groups = tab(main, 5);
		assertTrue(Host.runUntil(() -> groups.getChildCount() == 3));
		// The second group's shield label; group 2 is at index 1 in the server's group list.
		TextView shield = (TextView) groups.getChildAt(1).findViewById(R.id.group_shield);
		assertEquals("屏蔽", shield.getText().toString());
		shield.performClick();
		assertTrue(Host.runUntil(() -> "封印成功".equals(toast())));
		// A newly built row shows the new label, so the adapter's data changed, not only the old
		// view.
		assertEquals("取消屏蔽", ((TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.group_shield)).getText().toString());
		assertEquals("1", data("group/member", "member_id", MyApp.memberId).getJSONArray("group").getJSONObject(1).getString("shield"));
		// Every feed is marked; showing a feed's page reloads it and clears its mark.
		assertTrue(main.hotNeedsReload && main.choicenessNeedsReload && main.pictureNeedsReload && main.textNeedsReload && main.videoNeedsReload);
		tab(main, 2);
		assertFalse(main.pictureNeedsReload);
		assertTrue(main.hotNeedsReload && main.choicenessNeedsReload && main.textNeedsReload && main.videoNeedsReload);

		tab(main, 5);
		groups.getAdapter().getView(1, null, groups).findViewById(R.id.group_shield).performClick();
		assertTrue(Host.runUntil(() -> "解封成功".equals(toast())));
		assertEquals("0", data("group/member", "member_id", MyApp.memberId).getJSONArray("group").getJSONObject(1).getString("shield"));
		// After unshielding, a tap on the group's row opens its page with its id and name as
		// extras.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(Arrays.asList("2", "随手拍"), Arrays.asList(in.getStringExtra("groupId"), in.getStringExtra("groupName")));
	}

	@Test
	public void badgeShowsUnreadNoticesAndTheAvatarOpensLoginOrMe() throws Exception {
		assertTrue(Host.runUntil(() -> !"-1".equals(MyApp.memberId)));
		// Another member answers this member's comment: one unread notice.
		String mine = data("content/reply", "member_id", MyApp.memberId, "content_id", "1", "reply_to", "0", "reply_content", "mine")
				.getJSONObject("reply").getString("id");
		// Member 2 answers that reply, which gives this member one unread notice for the badge to
		// show.
		api("content/reply", "member_id", "2", "content_id", "1", "reply_to", mine, "reply_content", "yours");
		MainActivity main = main();
		assertTrue(Host.runUntil(() -> main.findViewById(R.id.messageTipTextView).getVisibility() == View.VISIBLE));
		assertTrue(main.isHasMsg());

		// Logged out, the avatar only brings up the login popup and starts no screen.
		main.avatarImage.performClick();
		assertTrue(popup().isShowing());
		assertTrue(Host.texts(popup().getContentView()).contains("登录"));
		assertNull(shadowOf(main).getNextStartedActivity());
		popup().dismiss();
		login("tester");
		// Logged in, the avatar opens LoginActivity, the screen that the night-mode test uses as
		// the member's own page.
		main.avatarImage.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewerVersionShowsTheTipAndItsDownloadGoesToTheInstaller() throws Exception {
		// Mounted external storage lets the download write the package file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = main();
		// The window gets focus once it is shown, which starts the update check.
		main.onWindowFocusChanged(true);
		assertTrue(Host.runUntil(() -> popup() != null && popup().isShowing()));
		View tip = popup().getContentView();
		assertEquals("1.1版本更新", ((TextView) tip.findViewById(R.id.new_version_title)).getText().toString());
		assertTrue(((TextView) tip.findViewById(R.id.new_version_description)).getText().toString().startsWith("1. 列表加载更快"));
		// The tip records the launch that showed it, launch 1, which the later tip test builds on.
		assertEquals(1, prefs("userInfo").getInt("lastTipTime", 0));
		tip.findViewById(R.id.new_version_download).performClick();
		// The popup showing after the tap is the download's progress popup, kept to check once the
		// install starts.
		PopupWindow download = popup();
		assertTrue(Host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// At the end the progress bar is nearly full and the popup is gone.
		assertTrue(((ProgressBar) download.getContentView().findViewById(R.id.update_progress)).getProgress() > 90);
		assertFalse(download.isShowing());
	}

	@Test
	public void backShowsTheExitToastAndTheRatingTipOnceAfterSevenLaunches() throws Exception {
		// MyApp has already counted this launch before the test body runs, so the stored 7 makes
		// this the seventh launch for the back key's checks.
		prefs("userInfo").edit().putInt("openTime", 7).commit();
		MainActivity main = main();
		back(main);
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		assertTrue(popup().isShowing());
		assertTrue(Host.texts(popup().getContentView()).contains("去评分"));
		// Showing the rating tip sets isGrade, so it shows only once.
		assertTrue(prefs("userInfo").getBoolean("isGrade", false));
		// A back while the tip shows does nothing; its close button takes it away.
		ShadowToast.reset();
		back(main);
		assertNull(ShadowToast.getLatestToast());
		assertFalse(main.isFinishing());
		popup().getContentView().findViewById(R.id.close_button).performClick();
		assertFalse(popup().isShowing());
	}

	@Test
	public void nightModeFromTheMeScreenRecoloursTheListsOnReturn() throws Exception {
		// The controller is kept so the test can drive main's lifecycle while the member's screen
		// is in front.
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		login("tester");
		ListView list = tab(main, 1);
		assertEquals(color(R.color.app_bg_white), ((ColorDrawable) list.getBackground()).getColor());
		main.avatarImage.performClick();
		LoginActivity me = Host.next(main);
		// Main is paused and stopped as if covered by the screen it started, so that its restart
		// runs the recolouring.
		controller.pause().stop();
		try {
			me.findViewById(R.id.rowtheme).performClick();
			me.finish();
			// The return path restart, start and resume must bring the night colours to the lists
			// and tabs.
			controller.restart().start().resume();
			assertEquals(color(R.color.app_bg_black), ((ColorDrawable) list.getBackground()).getColor());
			assertEquals(color(R.color.app_bg_black), ((ColorDrawable) main.hotFragment.getListView_hot().getBackground()).getColor());
			assertEquals(color(R.color.app_text_red_night), textColor(main, 1));
		} finally {
			// appState is static and outlives this test's activities, so it goes back to day even
			// when an assert fails.
			MyApp.appState = MyApp.AppState.day;
		}
	}

	@Test
	public void changesOnTheDetailScreenComeBackToTheRowThatOpenedIt() throws Exception {
		MainActivity main = main();
		login("tester");
		// From the hot tab: an up-vote, a favourite and a reply.
		ListView hot = tab(main, 0);
		Content_Lastest item = item(hot, "3");
		// The vote and reply counts expected after one up-vote and one reply made from the detail.
		int votes = Integer.parseInt(item.vote1) + 1, replies = Integer.parseInt(item.reply_count) + 1;
		open(hot, "3");
		final DetailActivity detail = Host.next(main);
		// fromSource tells the detail which list to update, here the hot list.
		assertEquals("MainActivityHot", detail.fromSource);
		assertTrue(Host.runUntil(() -> detail.detailBean != null));
		ListView rows = (ListView) detail.findViewById(R.id.detail_list);
		// Every row of the detail that has a tick point is tapped; the up-vote among them must
		// reach the row.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View tick = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tickpoint_container);
			if (tick != null) tick.performClick();
		}
		detail.findViewById(R.id.favorite).performClick();
		detail.findViewById(R.id.comment).performClick();
		detail.replyInput.setText("from the detail");
		detail.findViewById(R.id.detail_send_comment).performClick();
		Host.run(300);
		// The row's own item object changed while the detail was open, and a newly drawn row shows
		// it.
		assertEquals(Arrays.asList(votes + "", "1", "1", replies + ""), Arrays.asList(item.vote1, item.is_vote, item.is_favorite, item.reply_count));
		String shown = Host.texts(row(hot, "3")).toString();
		assertTrue(shown, shown.contains(votes + "") && shown.contains(replies + " 位蛋友评论"));

		// From the text tab's detail button: a favourite, taken back.
		ListView text = tab(main, 3);
		row(text, "9").findViewById(R.id.list_item_detail).performClick();
		final DetailActivity second = Host.next(main);
		assertEquals("MainActivitytext", second.fromSource);
		assertTrue(Host.runUntil(() -> second.detailBean != null));
		second.findViewById(R.id.favorite).performClick();
		Host.run(300);
		assertEquals("1", item(text, "9").is_favorite);
		second.findViewById(R.id.favorite).performClick();
		Host.run(300);
		assertEquals("0", item(text, "9").is_favorite);

		// A vote on a poll's debate page: its page calls the app's bridge, and the choice list's row shows the side.
		ListView choice = tab(main, 1);
		row(choice, "4").findViewById(R.id.comment_item_share_button).performClick();
		QuarrelActivity debate = Host.next(main);
		// The bridge is the object that the debate page's JavaScript calls as "injectedObject";
		// getItem_id is called on it as the page would call it.
		Object bridge = shadowOf(debate.webView).getJavascriptInterface("injectedObject");
		bridge.getClass().getMethod("getItem_id", String.class).invoke(bridge, "41");
		Host.run(100);
		// The choice row takes the chosen item id and shows both sides' shares.
		assertEquals("41", item(choice, "4").is_poll);
		assertTrue(Host.texts(row(choice, "4")).toString().matches(".*宅家  \\d+%.*出门  \\d+%.*"));
	}

	// ------------------------------------------------------------ rules

	@Test
	public void withoutLoginRowActionsOpenTheLoginPopupAndAnEmptyReplyIsNotSent() throws Exception {
		MainActivity main = main();
		ListView list = tab(main, 1);
		// Each entry is an adapter position and the view to tap in its row, for a favourite, a
		// comment and a poll vote.
		int[][] taps = {{pos(list, "14"), R.id.compile_item_collect_button}, {pos(list, "14"), R.id.tv_current_group},
				{pos(list, "4"), R.id.comment_item_poll_left}};
		for (int[] tap : taps) {
			list.getAdapter().getView(tap[0], null, list).findViewById(tap[1]).performClick();
			Host.run(100);
			assertTrue(popup().isShowing());
			assertTrue(Host.texts(popup().getContentView()).contains("登录"));
			popup().dismiss();
		}
		assertEquals(View.GONE, main.replyPanel.getVisibility());
		// No action took effect while logged out, neither in the list nor on the server.
		assertEquals(Arrays.asList("0", "0"), Arrays.asList(item(list, "14").is_favorite, item(list, "4").is_poll));
		assertEquals("0", content("14").getString("is_favorite"));

		login("tester");
		int replies = replies("14");
		row(list, "14").findViewById(R.id.tv_current_group).performClick();
		Host.run(100);
		assertEquals(View.VISIBLE, main.replyPanel.getVisibility());
		// Sending with an empty input shows the hint and closes the panel, and after 500 ms the
		// server still has the same reply count.
		main.sendButton.performClick();
		assertEquals("请输入内容后再发表评论", toast());
		assertEquals(View.GONE, main.replyPanel.getVisibility());
		Host.run(500);
		assertEquals(replies, replies("14"));
	}

	@Test
	public void aPollVoteAlreadyCastElsewhereIsTakenFromTheServersAnswer() throws Exception {
		MainActivity main = main();
		login("tester");
		ListView list = tab(main, 1);
		// Votes cast on the debate pages, which the list does not know of yet.
		api("content/poll", "member_id", MyApp.memberId, "item_id", "121");
		api("content/poll", "member_id", MyApp.memberId, "item_id", "232");
		// Tapping the other side makes the server answer with the existing vote; the row takes its
		// item id from that answer, and the toast says so.
		row(list, "12").findViewById(R.id.comment_item_poll_right).performClick();
		assertTrue(Host.runUntil(() -> "不要朝秦暮楚哦！".equals(toast())));
		assertEquals("121", item(list, "12").is_poll);
		row(list, "23").findViewById(R.id.comment_item_poll_right).performClick();
		assertTrue(Host.runUntil(() -> "亲，请学会了分身术再来投票吧~".equals(toast())));
		assertEquals("232", item(list, "23").is_poll);
		assertTrue(Host.texts(row(list, "12")).toString().matches(".*甜  \\d+%.*咸  \\d+%.*"));
	}

	@Test
	public void theUpdateTipWaitsSevenLaunchesAndTheRatingTipSevenLaunchesAndShowsOnce() throws Exception {
		// Launch 6: the update tip was shown at launch 1.
		prefs("userInfo").edit().putInt("openTime", 6).putInt("lastTipTime", 1).commit();
		MainActivity main = main();
		main.onWindowFocusChanged(true);
		// Two seconds leave time for any update check to show its popup before the null check
		// below.
		Host.run(2000);
		back(main);
		assertEquals("再按一次退出程序", toast());
		assertNull(popup());
		// Launch 9, rated before: the update tip again, and no rating tip.
		prefs("userInfo").edit().putInt("openTime", 9).putBoolean("isGrade", true).commit();
		main = main();
		main.onWindowFocusChanged(true);
		assertTrue(Host.runUntil(() -> popup() != null && popup().isShowing()));
		PopupWindow tip = popup();
		back(main);
		// Back while the update tip shows adds no popup, and the tip records launch 9.
		assertEquals(tip, popup());
		assertEquals(9, prefs("userInfo").getInt("lastTipTime", 0));
	}

	@Test
	public void theFirstResizeAfterComingBackDoesNotOpenTheReplyPanel() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		// A full stop and restart sets restarted, which the first resize after it must clear
		// without opening the reply panel.
		controller.pause().stop().restart().start().resume();
		assertTrue(main.restarted);
		keyboard(main, true);
		assertEquals(View.GONE, main.replyPanel.getVisibility());
		assertFalse(main.restarted);
	}
}
