/*
 * Receives the reply to a slide parse-error report and ignores it, since onDataReceived has an
 * empty body.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class SlideErrorReportCallback implements DataCallback { final SlideDataCallback owner;

    SlideErrorReportCallback(SlideDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String s) {

    }
}
