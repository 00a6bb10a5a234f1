/*
 * Receives the reply to a favorites parse-error report and discards it; the owner reference is
 * stored only.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class OtherFavoriteErrorCallback implements DataCallback {
    final OtherFavoriteCallback owner;

    OtherFavoriteErrorCallback(OtherFavoriteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String data) {

    }
}
