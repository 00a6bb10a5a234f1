package cc.zentelin.chedan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.stub.ApiServer;
import cc.zentelin.chedan.util.RequestSigner;

/** The host's part that Robolectric leaves to us: the API stand-in, the main looper, the next activity, screenshots. */
public final class Host {

	private Host() {
	}

	public static void startApi() {
		ApiServer.start();
	}

	/** Runs the main looper (and lets the app's network threads work) until the condition holds, at most ~15 s. */
	public static boolean runUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Runs the main looper for about the given time of both clocks. */
	public static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** Brings up the activity that the given one started, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher's welcome screen run until it starts the main screen, which the system then brings up, with a member id from the API. */
	public static ActivityController<MainActivity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertTrue(runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null && !"-1".equals(MyApp.memberId)));
		assertTrue(welcome.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
	}

	public static MainActivity main() throws Exception {
		return launch().get();
	}

	/** The prefs as ui/LoginResponseListener leaves them after a login that bound the current member; that member's id. */
	public static String login(String name) throws Exception {
		assertTrue(runUntil(() -> !"-1".equals(MyApp.memberId)));
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("member_id", MyApp.memberId)
				.putString("name", name).putString("email", "").putString("avatar", MyApp.serverUrl.replace("v7/", "img/96x96/336699.png"))
				.putString("create_at", "2024-03-01 08:00").putString("create_ts", "1709251200").commit();
		return MyApp.memberId;
	}

	/** Volley network threads alive in this JVM; each queue the app starts adds four. */
	public static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
	}

	/** The text of the last toast (ToastUtil shows its text in its own view). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) toast.getView().findViewById(R.id.toast_edit)).getText().toString();
	}

	/** Calls the API stand-in directly (the main looper does not run), signed as util/RequestSigner signs the app's calls; the reply text. */
	public static String api(String path, String... kv) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : RequestSigner.getRequertParams(params).entrySet()) {
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(MyApp.serverUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	public static JSONObject json(String path, String... kv) throws Exception {
		return JSON.parseObject(api(path, kv));
	}

	/** A reply by that member to a content (to: the reply it answers, or "0"); the new reply's id. */
	public static String reply(String member, String content, String to, String text) throws Exception {
		return json("content/reply", "member_id", member, "content_id", content, "reply_to", to, "reply_content", text)
				.getJSONObject("data").getJSONObject("reply").getString("id");
	}

	/** The end of a pull: the spinner's animation calls the refresh listener on a drawn frame, and Robolectric draws none. */
	public static void pulled(SwipeRefreshLayout layout) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/** Writes what the activity's window shows to target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The texts of the shown TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
