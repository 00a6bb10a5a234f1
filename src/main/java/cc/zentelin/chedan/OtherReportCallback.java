/*
 * Receives the reply to OtherActivity's reply parse-error report and discards it; the owner
 * reference is never read.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class OtherReportCallback implements DataCallback {
    final OtherDiscussionLoadCallback owner;

    OtherReportCallback(OtherDiscussionLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String result) {
    }
}
