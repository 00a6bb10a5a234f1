/*
 * Carries out the bridge's requests on the handler's thread. Message 0 reloads shareUrl with the
 * member id, login state and day or night mode as query parameters. Message 1 shows the login tip
 * anchored to the web view.
 */
package cc.zentelin.chedan;

import android.os.Handler;
import android.os.Message;

import cc.zentelin.chedan.Application.MyApp;

class QuarrelWebHandler extends Handler {
    final QuarrelActivity activity;

    QuarrelWebHandler(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Vertical scrolling is turned back on because loading the error page in
                // QuarrelWebViewClient turns it off.
                this.activity.webView.setVerticalScrollBarEnabled(true);
                if (MyApp.appState.equals(MyApp.AppState.day))
                    this.activity.webView.loadUrl(this.activity.shareUrl + "/app?member_id=" + MyApp.memberId + "&appid=3&login=" + this.activity.loginState + "&mode=day");
                else
                    this.activity.webView.loadUrl(this.activity.shareUrl + "/app?member_id=" + MyApp.memberId + "&appid=3&login=" + this.activity.loginState + "&mode=night");
                break;
            case 1:
                this.activity.tipHelper.showVersionTip(this.activity.webView);
                break;
        }
    }
}
