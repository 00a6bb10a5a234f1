/*
 * Controls navigation and loading feedback for the quarrel web view. Links over http or https on
 * the same host and port as shareUrl stay inside the view. Any other link goes to the system as an
 * ACTION_VIEW intent, and nothing happens if no app can open it. A finished load stops and hides
 * the loading icon, and a load error shows a toast and swaps in a bundled error page.
 */
package cc.zentelin.chedan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.zentelin.chedan.ui.ToastUtil;

class QuarrelWebViewClient extends WebViewClient {
    final QuarrelActivity activity;

    QuarrelWebViewClient(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // clearAnimation leaves getAnimation null, so only the first finished load hides the icon;
        // later ones skip this block.
        if (this.activity.loadingIcon != null && this.activity.loadingIcon.getAnimation() != null) {
            this.activity.loadingIcon.getAnimation().cancel();
            this.activity.loadingIcon.clearAnimation();
            this.activity.loadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        ToastUtil.show(this.activity, "onReceivedError:" + failingUrl);
        view.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        view.setVerticalScrollBarEnabled(false);//垂直不显示
        // Scroll bars are off for the error page; QuarrelWebHandler turns the vertical one back on
        // when it reloads.
        view.loadUrl("file:///android_asset/wst.html");//加载本地错误页面
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isSiteUrl(url)) {
            view.loadUrl(url);
            // Same-site links are loaded into this view, and the return value comes from the
            // default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean isSiteUrl(String url) {
        if (url == null || this.activity.shareUrl == null) return false;
        Uri base = Uri.parse(this.activity.shareUrl);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        // Non-web schemes such as mailto or tel are never same-site, so they always go to the
        // system handler.
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) return false;
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }
}
