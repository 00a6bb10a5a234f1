/*
 * Callback for the error report that PollVoteListener sends after a failed parse; it ignores the
 * response.
 */
package cc.zentelin.chedan.adapter;

import cc.zentelin.chedan.ui.DataCallback;

class ErrorReportListener implements DataCallback {
    final PollVoteListener listener;

    ErrorReportListener(PollVoteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataReceived(String result) {
    }
}
