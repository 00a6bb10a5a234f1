/*
 * Downloads the file at host.downloadUrl into a download folder on external storage, saved as
 * host.apkFileName, and does nothing when that storage is not mounted. Each read reports percent
 * progress to host.handler as message 1 with the percent in arg1, and the end of the stream sends
 * message 2. Setting host.cancelled stops the loop after the current chunk without sending message
 * 2. Any exception is printed and ends the thread.
 */
package cc.zentelin.chedan.ui;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {

    final UpdateChecker host;

    DownloadThread(UpdateChecker updateChecker) {
        host = updateChecker;
    }

    @Override
    public void run() {
        super.run();
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String sdCardDir = Environment.getExternalStorageDirectory()
                        + "/";
                host.downloadDir = sdCardDir + "download";
                URL url = new URL(host.downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.connect();
                int length = connection.getContentLength();
                InputStream is = connection.getInputStream();
                File file = new File(host.downloadDir);
                if (!file.exists()) {
                    // mkdir creates only this last directory level, not any missing parents.
                    file.mkdir();
                }
                File apkFile = new File(host.downloadDir, host.apkFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[10240];
                for (;;) {
                    int numread = is.read(buf);
                    count += numread;
                    // Float division avoids integer truncation: 250,000 of 1,000,000 bytes gives
                    // 0.25 and progress 25, where int division would give 0.
                    host.progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    Message msg = host.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = host.progress;

                    host.handler.sendMessage(msg);
                    // read returns -1 at the end of the stream, which ends the loop after the last
                    // progress message has been sent.
                    if (numread > 0) {
                        fos.write(buf, 0, numread);
                    } else {
                        // 下载完成
                        host.handler.sendEmptyMessage(2);
                        break;
                    }
                    // Checked only after a chunk has been written, so a cancel leaves a partial
                    // file on disk.
                    if (host.cancelled) {
                        break;
                    }
                }
                fos.close();
                is.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
