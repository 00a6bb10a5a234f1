package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

/**
 * Shows success for every response, including "error", unlike OtherCommentCallback.
 */
class QuarrelCommentCallback implements DataCallback {

    final QuarrelActivity activity;

    QuarrelCommentCallback(QuarrelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String data) {
        ToastUtil.show(this.activity, "评论成功");
    }
}
