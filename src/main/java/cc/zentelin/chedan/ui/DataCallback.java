/*
 * Callback that receives a request's result as a single string.
 */
package cc.zentelin.chedan.ui;

public interface DataCallback {
    public void onDataReceived(String retString);

}
