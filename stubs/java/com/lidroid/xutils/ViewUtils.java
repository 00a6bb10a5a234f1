/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not available here.
 * inject(activity) fills every @ViewInject(id) field of the activity (its own class and its app
 * superclasses) by reflection with activity.findViewById(id).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		Class<?> type = activity.getClass();
		// Framework classes carry no @ViewInject fields, so the walk stops at them.
		while (type != null && !type.getName().startsWith("android.")
				&& !type.getName().startsWith("java.")) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (Exception e) {
					Log.e(TAG, "cannot inject " + type.getSimpleName() + "." + field.getName()
							+ " with " + view.getClass().getName(), e);
				}
			}
			type = type.getSuperclass();
		}
	}
}
