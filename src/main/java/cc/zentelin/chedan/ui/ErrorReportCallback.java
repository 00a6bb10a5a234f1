/*
 * Data callback given to error reports built during login handling; it discards the server's
 * reply.
 */
package cc.zentelin.chedan.ui;

class ErrorReportCallback implements DataCallback {

    final LoginResponseListener host;

    ErrorReportCallback(LoginResponseListener loginResponseListener) {
        host = loginResponseListener;
    }

    @Override
    public void onDataReceived(String retString) {
    }

}
