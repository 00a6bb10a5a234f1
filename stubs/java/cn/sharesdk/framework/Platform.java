/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not available here; no sign-in or share service
 * is rebuilt. showUser signs in with the platform's account from the settings file (see ShareSDK)
 * and answers, on a background thread as the SDK does, with the platform's profile map; share
 * answers as a completed share. removeAccount signs out.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Properties;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	/** The profile map the platform's user-info call gives for the signed-in account. */
	protected abstract HashMap<String, Object> userInfo(PlatformDb db);

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	/** Signs in (account null: the settings file's account) and reports its profile. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		final String name = getName();
		new Thread(name + "-showUser") {
			@Override
			public void run() {
				Properties accounts = ShareSDK.readAccounts();
				String userId = accounts.getProperty(name + ".userId", "").trim();
				if (userId.length() == 0) {
					db.removeAccount();
					if (l != null) {
						l.onError(Platform.this, ACTION_USER_INFOR,
								new Throwable("no " + name + " account in the ShareSDK settings file"));
					}
					return;
				}
				db.signIn(accounts.getProperty(name + ".token", "").trim(), userId,
						accounts.getProperty(name + ".userName", "").trim(),
						accounts.getProperty(name + ".userIcon", "").trim());
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, userInfo(db));
				}
			}
		}.start();
	}

	public void share(ShareParams params) {
		final PlatformActionListener l = listener;
		new Thread(getName() + "-share") {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		}.start();
	}

	/** What to share; the values are stored only. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
