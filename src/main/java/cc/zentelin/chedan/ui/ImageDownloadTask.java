package cc.zentelin.chedan.ui;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the image at the given http:// or file:// url and hands the bytes to ImageSaver, which
 * writes them into the WeidanImage folder.
 */
class ImageDownloadTask extends AsyncTask<String, Integer, byte[]> {
	final ImageSaver saver;

	ImageDownloadTask(ImageSaver saver, Context context) {
		this.saver = saver;
	}

	@Override
	protected byte[] doInBackground(String... params) {
		try {
			InputStream is = new URL(params[0]).openStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(byte[] result) {
		if (result != null) {
			saver.saveFile(result, "WeidanImage", saver.fileName);
		}
	}
}
