/*
 * Lazily creates one shared BitmapUtils from the first caller's Context and returns that same
 * instance to later callers.
 */
package cc.zentelin.chedan.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsProvider {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(final Context context) {
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(context);
		return bitmapUtils;
	}
}
