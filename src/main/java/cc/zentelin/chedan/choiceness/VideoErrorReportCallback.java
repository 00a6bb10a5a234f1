/*
 * Receives the reply to a video parse-error report and ignores it, since onDataReceived has an
 * empty body.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class VideoErrorReportCallback implements DataCallback { final VideoDataCallback parent;

    VideoErrorReportCallback(VideoDataCallback owner) {
        this.parent = owner;
    }

    @Override
    public void onDataReceived(String s) {

    }
}
