/*
 * Receives the reply to a discussion parse-error report and discards it; the owner reference is
 * never read.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class DiscussionReportCallback implements DataCallback {
    final DiscussionLoadCallback owner;

    DiscussionReportCallback(DiscussionLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String result) {
    }
}
