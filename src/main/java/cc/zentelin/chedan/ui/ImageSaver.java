/*
 * Writes a downloaded image's bytes to a folder under external storage after a rough free-space
 * check. It then either stores the saved path in the "data" preferences or shows a toast, logs a
 * download event to analytics, and asks the media scanner to index the file. Each saver belongs to
 * a WelcomeImageDialog, and saveFile reads that dialog's savePreference and fileUrl at the moment
 * it saves. The ImageDownloadTask it owns is built in the constructor with a reference to this
 * saver.
 */
package cc.zentelin.chedan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import cc.zentelin.chedan.Application.MyApp;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

class ImageSaver {
			
	public String savedPath;
	String fileName;
	private SharedPreferences preferences;
	private Context context;
	public ImageDownloadTask downloader;
	private SharedPreferences.Editor editor = null;
	final WelcomeImageDialog parent;
	
	public ImageSaver(WelcomeImageDialog welcomeImageDialog,Context context, String fileName) {
		this.parent = welcomeImageDialog;
		this.fileName = fileName;
		this.context = context;
		// The task is created once per saver, so each download call needs a fresh ImageSaver.
		downloader = new ImageDownloadTask(this,context);
	}

	/**
	 * 获取手机剩余空间单位M
	 * */
	@SuppressLint("NewApi")
	private long getAvailableSpace() {
		String filePath = getFilePath(); // 获取保存路径
		StatFs stat = new StatFs(filePath);
		// Divides by 1024 before multiplying by the block size so the value is in whole megabytes,
		// e.g. 2,000,000 free blocks of 4096 bytes: 2,000,000/1024=1953, ×4096=7,999,488,
		// /1024=7812 MB.
		return stat.getAvailableBlocks() / 1024 * stat.getBlockSize() / 1024;
	}
	
	@SuppressLint("SimpleDateFormat")
	final boolean saveFile(byte[] bytes, String folder, String fname) {
		boolean saved = false;
		FileOutputStream fos = null;// 文件输出流
		BufferedOutputStream bos = null;

		int availableSpace = (int) getAvailableSpace(); // 手机剩余空间(M)
		// Integer division truncates, so 3,500,000 bytes gives 3417 KB and then 3 MB, and any
		// image under 1 MB counts as 0.
		int imageSize = bytes.length / 1024 / 1024; // 加载图片的大小(M)
		// The comparison is strict, so 5 MB free and a 5 MB image takes the not-enough-space
		// branch.
		if (availableSpace > imageSize) {
			// The folder is relative to the external storage root, the same root that was measured
			// above, and the result of mkdirs is not checked.
			File destDir = new File(getFilePath() + File.separator + folder);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			File file = new File(destDir, fname);// 新建文件
			try {
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				bos.write(bytes, 0, bytes.length);// 将字节流写入文件中
				bos.flush();
				
				// Automatic downloads record the full path under the key "welcomeIamgeUrl",
				// spelled exactly as any reader must use it, and show no toast. Manual downloads
				// only show the folder.
				if (parent.savePreference) {
					savedPath = destDir.getAbsolutePath() + File.separator + fname;
					preferences = context.getSharedPreferences("data",Context.MODE_PRIVATE);
					editor = preferences.edit();
					editor.putString("welcomeIamgeUrl", savedPath);
					editor.commit();
				} else {
					Toast.makeText(context, "文件已保存至" + destDir.getAbsolutePath() + "文件夹", Toast.LENGTH_SHORT).show();
				}
				
				HashMap<String, String>map = new HashMap<String, String>();
				map.put("fileName", parent.fileUrl);

				map.put("memberID", MyApp.memberId);
				map.put("mobileType", Build.MODEL); 
				map.put("systemType", Build.VERSION.RELEASE);
				// The pattern keeps only the date and hour, so downloads within the same hour get
				// the same downloadTime.
				map.put("downloadTime", new SimpleDateFormat("yyyy-MM-dd_HH").format(new Date(System.currentTimeMillis())));
				
				MobclickAgent.onEvent(context, "PictureDownload",map);  // 统计图片下载
				
				//在图库中更新
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
			    intent.setData(uri);
			    context.sendBroadcast(intent);
		        // Stays false if writing throws, because the catch blocks only print the stack
		        // trace.
		        saved = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each close has its own try, so a failure closing one stream still lets the other
				// close run.
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (bos != null)
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else { // 手机空间不够
			// Goes through the shared ToastUtil toast instead of Toast.makeText.
			ToastUtil.show(context, "手机空间不足");
			saved = false;
		}
		return saved;
	}

	/**
	 * Both the free-space check and the target folder are built from this root.
	 */
	public String getFilePath() {
	    return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
