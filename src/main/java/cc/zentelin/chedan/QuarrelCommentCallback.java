/*
 * Shows a comment-success toast for any response other than the literal "error"; a null response
 * throws at the equals call.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

class QuarrelCommentCallback implements DataCallback {

    final QuarrelActivity activity;

    QuarrelCommentCallback(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String data) {
        if (!data.equals("error")) ToastUtil.show(this.activity, "评论成功");
    }
}
