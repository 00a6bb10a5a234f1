/*
 * Methods the web page can call from JavaScript: record a vote by item id and pass it to
 * MainActivity, or ask the activity's handler to reload (message 0) or show the login tip (message
 * 1).
 */
package cc.zentelin.chedan;

import android.webkit.JavascriptInterface;

import cc.zentelin.chedan.ui.ToastUtil;

class QuarrelJsBridge {

    final QuarrelActivity activity;

    QuarrelJsBridge(QuarrelActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getItem_id(String itemId) {
        this.activity.itemId = itemId;
        MainActivity.instance.changeState(new QuarrelVoteStateListener(this, itemId));
        ToastUtil.show(this.activity, "投票成功 ^_^");
    }

    @JavascriptInterface
    public void reload() {
        // JavaScript interface calls arrive off the UI thread, so view work is posted to the
        // handler instead.
        this.activity.handler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    public void login() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
