/*
 * Turns size changes of the watched view into a what=1 message on the activity's messageHandler,
 * where arg1 tells whether the height shrank, e.g. oldh 800 to h 500 gives 2.
 */
package cc.zentelin.chedan;

import android.os.Message;

import cc.zentelin.chedan.View.ViewResizeListener;

class DetailResizeListener implements ViewResizeListener {
    final DetailActivity activity;

    DetailResizeListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // 2 when the view shrank, 1 otherwise
        int change = 1;
        if(h < oldh){
            change = 2;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = change;
        activity.messageHandler.sendMessage(msg);
    }

}
