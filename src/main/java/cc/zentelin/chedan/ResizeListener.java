package cc.zentelin.chedan;

import android.os.Message;

import cc.zentelin.chedan.View.ViewResizeListener;

/**
 * Turns a layout resize of the favorites screen into a keyboard message for its state handler.
 */
class ResizeListener implements ViewResizeListener {
    final MyCollectionActivity activity;

    ResizeListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // 2: keyboard shown, 1: keyboard hidden
        int change = (h < oldh) ? 2 : 1;
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = change;
        this.activity.messageHandler.sendMessage(msg);
    }
}
