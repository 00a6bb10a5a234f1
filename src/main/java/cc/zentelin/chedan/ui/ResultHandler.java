/*
 * Turns a RequestThread reply into the host's result string, "error" for a null reply, and then
 * passes the host's callback to changeState.
 */
package cc.zentelin.chedan.ui;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final ErrorReportRequest host;

    ResultHandler(ErrorReportRequest errorReportRequest) {
        host = errorReportRequest;
    }

    // 接收请求线程发来的信息并处理
    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null) {
            host.result = "error";
        }
        else {
            // Decoded with the platform default charset.
            host.result = new String((byte[]) msg.obj);
        }
        host.changeState(host.callback);
    }
}
