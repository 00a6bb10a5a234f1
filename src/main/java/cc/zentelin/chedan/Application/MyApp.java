/*
 * Holds process-wide state and helpers. onCreate sets the singleton and configures two image
 * loaders. It then restores the member id from preferences and requests a new one when none is
 * stored. Static fields carry the server base URL, screen data, image options, member id and
 * day/night mode for the rest of the app. Network calls go through one lazily created Volley queue
 * reached through getRequestQueue, which needs the singleton that onCreate sets.
 */
package cc.zentelin.chedan.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.ui.GradeTip;
import cc.zentelin.chedan.util.BitmapUtilsProvider;
import cc.zentelin.chedan.util.MemberGenerateUrl;
import cc.zentelin.chedan.util.ShareUrl;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

public class MyApp extends Application {
	/**
	 * The base URL comes from the "chedan.api.url" system property when it is set, otherwise from
	 * the built-in default with the "v7/" path. Request URLs such as the error report are built by
	 * appending to it.
	 */
	public static String serverUrl = System.getProperty("chedan.api.url", "http://api.app.example/"
			+ "v7/");

	// 屏幕宽度
	public static int screenWidth;
	// 屏幕比例
	public static int displayScale;

	/**
	 * Set in onCreate and read by getRequestQueue; it is null before onCreate runs.
	 */
	private static MyApp instance = null;

	// The app's one Volley queue; its dispatcher threads are started once and live with the app.
	private RequestQueue requestQueue;

	// 全局imagLoader
	public static BitmapUtils bitmapUtils;

	public static ImageLoader imageLoader = null;

	public static DisplayImageOptions displayImageOptions;

	/**
	 * "-1" means no member id yet, and "" is left by a logout whose request for a new id failed;
	 * onCreate requests one when it sees either value.
	 */
	public static String memberId = "-1";

	public static Date launchTime;

	/**
	 * Rebuilt by every objectToJsonDateSerializer call, so it holds the format of the latest call.
	 */
	private static Gson gson = null;

	// 同步最后同步时间
	public static long lastSyncTime = 0;

	// 夜间模式标志
	public static AppState appState = AppState.day;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor = null;

	/**
	 * 标识应用当前的模式
	 * day：白天模式
	 * night：夜间模式
	 *
	 */
	public enum AppState {
		day,night
	}

	/**
	 * Posts an empty-body request to the URL from MemberGenerateUrl. The reply goes to
	 * MemberResponseListener and any error is dropped, so the id stays "-1" or "" until a later
	 * launch retries.
	 */
	private void requestMemberId() {

		String url = MemberGenerateUrl.getUrl();

		StringRequest memberIdRequest = new EmptyParamsRequest(this,
				Method.POST, url, new MemberResponseListener(this),
				new IgnoringErrorListener(this));
		// Adding request to request queue
		getRequestQueue(this).add(memberIdRequest);
	}

	/**
	 * Thread priority is Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO ordering loads the most
	 * recently requested images first, and disk cache files are named by the MD5 of the image URI.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 将Object按照参数给定的格式输出
	 * 
	 * @param object
	 * @param format
	 *            日期格式
	 * @return
	 */
	public static String objectToJsonDateSerializer(Object object,
			final String format) {

		// registerTypeHierarchyAdapter makes DateSerializer handle Date and its subclasses. For
		// example, the pattern "yyyy-MM-dd" turns every Date field into a ten-character string.
		gson = new GsonBuilder()
				.registerTypeHierarchyAdapter(Date.class,
						new DateSerializer(format))
				.setDateFormat(format).create();
		if (gson != null) {
			return gson.toJson(object);
		}
		return null;
	}

	// 分享动作服务器统计请求
	public static void share(final String contentId, Context context) {

		// memberId is read here when share is called, and ShareRequest reads it again when Volley
		// builds the POST body.
		String shareUrl = ShareUrl.getUrl(memberId, contentId, "none");

		StringRequest shareRequest = new ShareRequest(Method.POST, shareUrl,
				new LogResponseListener(), new NoOpErrorListener(), contentId);

		getRequestQueue(context)
				.add(shareRequest);
	}

	/**
	 * synchronized, so two threads cannot both find the queue null and create two queues. It
	 * relies on onCreate having set instance, and it builds the queue from the application context
	 * so no Activity is held by it.
	 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (instance.requestQueue == null) {
			instance.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return instance.requestQueue;
	}

	/**
	 * 分享动作背景特效
	 * 
	 * @param v
	 * @param context
	 */
	public static void startAnimation(ImageView v, Context context) {
		// Grows the view to 140% around its centre in 110 ms. ScaleBackListener receives the 600
		// ms shrink back to 100%.
		Animation grow = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		grow.setDuration(110);
		Animation shrink = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shrink.setDuration(600);
		grow.setAnimationListener(new ScaleBackListener(v, shrink));
		v.startAnimation(grow);
	}

	/**
	 * 分享动作背景特效(带X方向上的偏移量)
	 * 
	 * @param v
	 * @param context
	 * @param pivotXValue
	 */
	public static void startAnimation(ImageView v, Context context,
			float pivotXValue) {
		// pivotXValue is a fraction of the view's own width: 0.0 scales from the left edge, 0.5
		// matches the other overload, and 1.0 scales from the right edge.
		Animation grow = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
				Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(110);
		Animation shrink = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f,
				Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shrink.setDuration(600);
		grow.setAnimationListener(new ScaleBackListener(v, shrink));
		v.startAnimation(grow);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come before requestMemberId, because that path calls getRequestQueue, which
		// dereferences instance.
		instance = this;

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());
		// Three loader threads, disk cache only, and RGB_565 bitmaps at 2 bytes per pixel instead
		// of 4 for ARGB_8888.
		bitmapUtils.configThreadPoolSize(3);
		bitmapUtils.configMemoryCacheEnabled(false);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadingImage(R.drawable.defaultimage);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.defaultimage);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		imageLoader = ImageLoader.getInstance();
		initImageLoader(getApplicationContext());
		// Shared options for ImageLoader users. The same default drawable shows while loading, for
		// an empty URI and on failure, with memory and disk caching and RGB_565 decoding.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultimage)
				.showImageForEmptyUri(R.drawable.defaultimage)
				.showImageOnFail(R.drawable.defaultimage).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// A missing key yields "-1", the same marker MemberResponseListener sets in memory after a
		// failed parse.
		memberId = preferences.getString("member_id", "-1");

		if (memberId.equals("-1") || memberId.equals("")) {
			requestMemberId();
		}
		
		// 检测会员等级
		
		GradeTip gt = new GradeTip(this);
		gt.checkGrade();
		
		MyApp.launchTime = new Date();
	}
}
