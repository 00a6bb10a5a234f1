/*
 * Receives the reply to a notice parse-error report and ignores it; owner is never read.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class MsgReportCallback implements DataCallback {
    final MsgLoadCallback owner;

    MsgReportCallback(MsgLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String result) {
    }
}
