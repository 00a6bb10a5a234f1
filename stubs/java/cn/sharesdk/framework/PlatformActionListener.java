/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not available here.
 * Result listener of a Platform action (showUser, share); called on a background thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
