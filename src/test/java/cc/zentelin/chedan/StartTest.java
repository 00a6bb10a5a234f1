package cc.zentelin.chedan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.zentelin.chedan.Application.MyApp;

/** The app's start: the manifest's launcher shows the welcome screen, then hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void api() {
		Host.startApi();
	}

	@Test
	public void launcherReachesMainScreenWithAMemberAndFeeds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		final Activity[] next = new Activity[1];
		assertTrue(Host.runUntil(() -> (next[0] = Host.next(welcome)) != null));
		MainActivity main = (MainActivity) next[0];
		assertTrue(welcome.isFinishing());
		assertEquals(6, main.tabContainer.getChildCount());
		assertTrue(Host.runUntil(() -> !"-1".equals(MyApp.memberId)));
		assertEquals(MyApp.memberId, app.getSharedPreferences("userInfo", 0).getString("member_id", null));
		final ListView choice = (ListView) main.findViewById(R.id.listView_main_content_list);
		assertTrue(Host.runUntil(() -> choice.getAdapter().getCount() > choice.getHeaderViewsCount() + 1));
		assertNotNull(choice.getAdapter().getItem(choice.getHeaderViewsCount()));
	}
}
