/*
 * Shows a full-screen, day- or night-themed popup for an image URL with download and close
 * buttons, and saves images through ImageSaver into "WeidanImage" under external storage.
 * Automatic downloads name the file after the URL's last segment, so a repeat call finds the file
 * and does nothing. Manual downloads use a time-based name. When the file is missing, a
 * bitmapUtils disk-cache copy is preferred over the network URL. ImageSaver reads savePreference
 * and fileUrl from this dialog while saving, so those fields must be set before the task runs.
 */
package cc.zentelin.chedan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.zentelin.chedan.R;
import cc.zentelin.chedan.Application.MyApp;
import cc.zentelin.chedan.Application.MyApp.AppState;
import cc.zentelin.chedan.util.CommonUtils;

import java.io.File;

public class WelcomeImageDialog implements OnClickListener{

	private View popupView;
	private LinearLayout buttonLayout;
	private PopupWindow popupWindow;
	private Context context;
	private TextView titleText;
	private TextView rightLine;
	private TextView leftLine;
	private TextView downloadButton;
	private TextView cancelButton;
	/**
	 * True for automatic downloads. It makes ImageSaver store the saved path in preferences
	 * instead of showing a toast.
	 */
	boolean savePreference;
	/**
	 * Set by showVersionTip. The download button downloads this URL, and ImageSaver logs it as the
	 * analytics file name.
	 */
	String fileUrl;

	public WelcomeImageDialog(Context context) {
		this.context = context;
	}

	/**
	 * 下载图片
	 */
	public void download(String httpUri, boolean automatic) {
		// Set before the task starts, since the saver reads it at save time. A later call changes
		// it for any save still pending on this dialog.
		savePreference = automatic;
		String fileName;
		String sdcardPath = "";
		ImageSaver imageSaver;
		String fileDirPath;
		if (automatic) {
			// File.separator is "/" on Android, so a URL ending in ".../img/w1.jpg" gives
			// "w1.jpg".
			fileName = httpUri.substring(httpUri.lastIndexOf(File.separator) + 1); // 下载welcome图片的保存的文件名
			imageSaver = new ImageSaver(this,context, fileName);
			fileDirPath = imageSaver.getFilePath() + File.separator + "WeidanImage" + File.separator; // 下载welcome图片的保存路径
		} else {
			// Appends everything from the last dot, e.g. ".png". A URL with no dot makes
			// lastIndexOf return -1, and substring(-1) throws.
			fileName = CommonUtils.getCurrentTime() + httpUri.substring(httpUri.lastIndexOf(".")); // 自定义下载图片的文件名
			imageSaver = new ImageSaver(this,context, fileName);
			fileDirPath = imageSaver.getFilePath() + File.separator + "WeidanImage" + File.separator; // 下载自定义图片的保存路径
		}
		File fileDir = new File(fileDirPath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File localFile = new File(fileDirPath, fileName); // 文件保存路径

		// An existing file means nothing is downloaded, no toast appears and no preference is
		// written.
		boolean fileExists = localFile.exists();
		if (!fileExists) { // 文件不存在,则重新下载保存
			// GIF URLs skip the cache lookup and are always fetched from the URL.
			if (!httpUri.endsWith(".gif") && httpUri != null && httpUri.length() > 0) {
				if (MyApp.bitmapUtils != null && MyApp.bitmapUtils.getBitmapFileFromDiskCache(httpUri) != null) {
					sdcardPath = MyApp.bitmapUtils.getBitmapFileFromDiskCache(httpUri).getPath();
				}
			}

			if (!sdcardPath.equals("") && sdcardPath.length() > 0) { // 使用缓存文件保存
				String fileLocalPath = "file://" + sdcardPath;
				imageSaver.downloader.execute(fileLocalPath);
			} else { // bitmapUtils中不存在要下载的文件缓存
				imageSaver.downloader.execute(httpUri);
			}

		}
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.welcome_image_download: // 下载welcome图片
			// The popup is cleared before downloading, so the next showVersionTip builds a new
			// one. The download uses the fileUrl stored by that call.
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
			download(fileUrl, false);
			break;
		case R.id.welcome_image_cancel: // close welcome图片
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				popupWindow = null;
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	public void showVersionTip(String fileUrl) {
		this.fileUrl = fileUrl;
		popupView = LayoutInflater.from(context).inflate(R.layout.welcome_image_dialog, null);
		buttonLayout = (LinearLayout) popupView.findViewById(R.id.welcome_image_buttons);
		titleText = (TextView) popupView.findViewById(R.id.welcome_image_title);
		rightLine = (TextView) popupView.findViewById(R.id.welcome_image_rightLine);
		leftLine = (TextView) popupView.findViewById(R.id.welcome_image_leftLine);
		downloadButton = (TextView) popupView.findViewById(R.id.welcome_image_download);
		cancelButton = (TextView) popupView.findViewById(R.id.welcome_image_cancel);

		cancelButton.setOnClickListener(this);
		// Clicks on the root view also reach onClick. They do nothing unless its id matches one of
		// the cases.
		popupView.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);

		// Night mode swaps the panel, title, button, divider and dim-background colours. Every
		// other state takes the day branch.
		if (MyApp.appState.equals(AppState.night)) {
			buttonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tipdialog_night_bk));
			titleText.setBackgroundResource(R.color.white3);

			// Lollipop and later get separate button background drawables.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 当系统版本不低于Lollipop时
				downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_night_bg_lollipop));
				cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_night_bg_lollipop));
			} else { 
				downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_night_bg));
				cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_night_bg));
			}

			downloadButton.setTextColor(context.getResources().getColor(R.color.font2));
			cancelButton.setTextColor(context.getResources().getColor(R.color.font2));
			leftLine.setBackgroundResource(R.color.font7);
			rightLine.setBackgroundResource(R.color.font7);

			popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.Blackness)));
		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 当系统版本不低于Lollipop时
				downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_day_bg_lollipop));
				cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_day_bg_lollipop));
			} else {
				downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_day_bg));
				cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_button_day_bg));
			}

			buttonLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tipdialog_daytime_bk));
			titleText.setBackgroundResource(R.color.font14);
			downloadButton.setTextColor(context.getResources().getColor(R.color.font15));
			cancelButton.setTextColor(context.getResources().getColor(R.color.font15));
			leftLine.setBackgroundResource(R.color.font17);
			rightLine.setBackgroundResource(R.color.font17);

			popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.Mydodgerblue1)));
		}
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
	}

}
