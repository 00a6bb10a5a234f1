/*
 * Receives the reply to a choiceness parse-error report and ignores it, since onDataReceived has
 * an empty body.
 */
package cc.zentelin.chedan.choiceness;

import cc.zentelin.chedan.ui.DataCallback;

class ChoicenessErrorReportCallback implements DataCallback { final ChoicenessDataCallback owner;

    ChoicenessErrorReportCallback(ChoicenessDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String s) {

    }
}
