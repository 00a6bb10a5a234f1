/*
 * Shows a toast on MyCollectionActivity for any comment reply other than the literal "error"; an
 * "error" reply produces no message.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;
import cc.zentelin.chedan.ui.ToastUtil;

class CommentCallback implements DataCallback {
    final MyCollectionActivity activity;

    CommentCallback(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(String result) {
        if (!result.equals("error")) {
            ToastUtil.show(this.activity, "\u8bc4\u8bba\u6210\u529f");
        }
    }
}
