/*
 * Receives the reply to a like-count parse-error report and discards it; the owner reference is
 * stored only.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class OtherLikeErrorCallback implements DataCallback {
    final OtherLikeCountCallback owner;

    OtherLikeErrorCallback(OtherLikeCountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String data) {

    }
}
