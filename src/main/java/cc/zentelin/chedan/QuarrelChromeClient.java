/*
 * Handles full-screen custom views from the web view by switching the activity to the orientation
 * the page requests, and restores the saved orientation when the view is hidden. The two-argument
 * onShowCustomView forwards to the three-argument one with the stored orientation, which starts as
 * portrait. onJsAlert returns false, so alerts get the web view's default handling.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QuarrelChromeClient extends WebChromeClient {
    final QuarrelActivity activity;

    /**
     * This is the orientation to restore, replaced with the activity's current one each time a
     * custom view is shown.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private CustomViewCallback customViewCallback;

    QuarrelChromeClient(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onHideCustomView() {
        // If no custom view was shown yet, the callback is null; the catch swallows the exception
        // and the orientation is still restored.
        try {
            this.customViewCallback.onCustomViewHidden();
        } catch (Exception e) {

        }
        this.activity.setRequestedOrientation(this.requestedOrientation);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // Below Ice Cream Sandwich nothing is stored and the orientation stays as it is.
        if (QuarrelActivity.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.customViewCallback = customViewCallback;
            this.requestedOrientation = this.activity.getRequestedOrientation();
            this.activity.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onShowCustomView(View view, CustomViewCallback callback) {
        this.onShowCustomView(view, this.requestedOrientation, callback);
        super.onShowCustomView(view, callback);
    }
}
