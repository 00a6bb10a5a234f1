/*
 * Callback for the error report that AltPollVoteListener sends when it cannot parse a vote reply;
 * it ignores the response.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.ui.DataCallback;

class AltErrorReportListener implements DataCallback {
    final AltPollVoteListener listener;

    AltErrorReportListener(AltPollVoteListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onDataReceived(String result) {
    }
}
