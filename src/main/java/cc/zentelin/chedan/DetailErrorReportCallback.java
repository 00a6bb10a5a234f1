/*
 * Receives the server's answer to the report sent when detail JSON parsing fails, and does nothing
 * with it.
 */
package cc.zentelin.chedan;

import cc.zentelin.chedan.ui.DataCallback;

class DetailErrorReportCallback implements DataCallback {
    final DetailResponseCallback owner;

    DetailErrorReportCallback(DetailResponseCallback owner){
        this.owner = owner;
    }

    @Override
    public void onDataReceived(String response) {

    }

}
