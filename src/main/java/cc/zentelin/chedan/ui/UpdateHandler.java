/*
 * Runs on the checker's handler thread. Message 1 copies owner.progress into the progress bar,
 * message 2 closes the download popup and installs, and other codes are ignored.
 */
package cc.zentelin.chedan.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateChecker owner;

	UpdateHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.progressBar.setProgress(owner.progress);
			break;
		case 2:
			// 安装更新
			owner.downloadPopup.setFocusable(false);
			owner.downloadPopup.dismiss();
			owner.installApk();
			break;
		default:
			break;
		}
	}
}
