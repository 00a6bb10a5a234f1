/*
 * Accepts a data reply for the video feed and discards it, since onDataReceived has an empty body.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class VideoNoopCallback implements DataCallback { final VideoFeed parent;

    VideoNoopCallback(VideoFeed owner) {
        this.parent = owner;
    }

    @Override
    public void onDataReceived(String s) {

    }
}
