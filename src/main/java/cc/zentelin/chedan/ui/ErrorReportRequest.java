/*
 * Signs the parameters, appends the appid, timestamp, nonce and signature pairs to the url, and
 * starts a RequestThread with the form fields and a ResultHandler. doGetSubmit and doPostSubmit
 * both run submit, which performs the HTTP exchange and returns the body bytes or null.
 * changeState passes the stored result to a non-null callback.
 */
package cc.zentelin.chedan.ui;

import cc.zentelin.chedan.util.RequestSigner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Signed POST on a worker thread (RequestThread); the reply reaches the DataCallback on the
 * constructing thread (ResultHandler), as the body text or "error".
 */
public class ErrorReportRequest {
	String result;
	final DataCallback callback;

	public ErrorReportRequest(String url, Map<String, String> signParams,
			Map<String, String> postParams, DataCallback callback) {
		this.callback = callback;
		Map<String, String> signed = RequestSigner.getRequertParams(signParams);
		StringBuilder sb = new StringBuilder(url);
		// The four pairs go on in this fixed order: signed values A, T, N and S give url +
		// "appid=A&timestamp=T&nonce=N&signature=S" once the trailing & is removed below. A key
		// absent from the signed map is appended as the text null.
		for (String key : new String[] { "appid", "timestamp", "nonce", "signature" }) {
			sb.append(key).append("=").append(signed.get(key)).append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		new RequestThread(this, sb.toString(), postParams, new ResultHandler(this)).start();
	}

	final void changeState(DataCallback callback) {
		if (callback != null) {
			callback.onDataReceived(result);
		}
	}

	final byte[] doGetSubmit(String url) {
		return submit(url, null);
	}

	final byte[] doPostSubmit(String url, Map<String, String> params) {
		return submit(url, params);
	}

	/**
	 * Returns the body decoded as ISO-8859-1 and re-encoded with the default charset (the text
	 * Volley hands over without a charset header), or null on any failure.
	 */
	private byte[] submit(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// A null map means GET: no body is written and the connection keeps its default
			// method.
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append("&");
					}
					// Null values are sent as empty fields rather than skipped.
					String value = entry.getValue() == null ? "" : entry.getValue();
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(value, "UTF-8"));
				}
				byte[] data = body.toString().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(data);
				os.close();
			}
			// Any status but 200, including other 2xx codes, yields null, just as an exception
			// does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return new String(bos.toByteArray(), "ISO-8859-1").getBytes();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
