/*
 * Runs the host's submit off the calling thread and passes the raw reply bytes to a Handler in
 * msg.obj.
 */
package cc.zentelin.chedan.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class RequestThread extends Thread {
	final ErrorReportRequest host;
	private String url;
	private Map<String, String> params;
	private Handler handler;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public RequestThread(ErrorReportRequest errorReportRequest, String url, Map params,
			Handler handler) {
		this.host = errorReportRequest;
		this.url = url;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		byte[] result = null;
		// A null params map selects GET; any map, even an empty one, selects POST.
		if (this.params != null) {
			result = host.doPostSubmit(this.url, this.params);
		} else {
			result = host.doGetSubmit(this.url);
		}
		Message msg = handler.obtainMessage();
		// May be null; ResultHandler turns a null reply into "error".
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
