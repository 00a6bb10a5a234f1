/*
 * Receives the reply to a collection parse-error report and discards it; the owner reference is
 * stored but never read.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class CollectionReportCallback implements DataCallback {
    final CollectionLoadCallback owner;

    CollectionReportCallback(CollectionLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String result) {
    }
}
