package cc.zentelin.chedan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the host's part of starting the app. It brings up MyApp and the
 * manifest's launcher activity, runs the main looper until the welcome animation hands over to the
 * main screen, writes a screenshot of each screen and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.startApi();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
		Host.run(300);
		System.out.println("screen: " + welcome.getClass().getSimpleName() + " -> " + Host.screenshot(welcome, "1-welcome"));
		final Activity[] main = new Activity[1];
		Host.runUntil(() -> (main[0] = Host.next(welcome)) != null);
		Host.run(3000);
		System.out.println("screen: " + main[0].getClass().getSimpleName() + " -> " + Host.screenshot(main[0], "2-main"));
		MainActivity activity = (MainActivity) main[0];
		System.out.println("tabs: " + Host.texts(activity.tabContainer));
		ViewPager pager = activity.viewPager;
		ListView list = (ListView) findList(currentPage(activity));
		System.out.println("page " + pager.getCurrentItem() + " rows on screen:");
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			System.out.println("  " + Host.texts(list.getChildAt(i)));
		}
	}

	private static View currentPage(MainActivity activity) {
		ViewPager pager = activity.viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() - pager.getScrollX() == 0) {
				return child;
			}
		}
		return pager;
	}

	private static View findList(View view) {
		if (view instanceof ListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
