/*
 * Data callback that keeps a reference to an UpdateChecker and discards whatever result it
 * receives.
 */
package cc.zentelin.chedan.ui;

class EmptyDataCallback implements DataCallback {

    final UpdateChecker host;

    EmptyDataCallback(UpdateChecker updateChecker) {
        host = updateChecker;
    }

    @Override
    public void onDataReceived(String data) {
    }

}
