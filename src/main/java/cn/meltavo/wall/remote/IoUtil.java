package cn.meltavo.wall.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a frame to the server URL and returns the reply body, or null when the server did not
 * answer 200.
 */
public class IoUtil {

	/**
	 * One-off request: the connection is closed afterwards.
	 */
	public static byte[] getBytesByURL(URL url, byte[] data) throws IOException {
		// Sends "Connection: close" and disconnects in the finally block, so nothing is left open
		// for reuse.
		return post(url, data, "close", null);
	}

	/**
	 * The connection is kept alive for the next request; properties, when given, are added as
	 * request headers.
	 */
	public static byte[] getBytesByURL(URL url, byte[] data, Map<String, String> properties) throws IOException {
		return post(url, data, "keep-alive", properties);
	}

	/**
	 * Returns null for any status other than 200. A reply that is a non-200 status is not an
	 * exception here.
	 */
	private static byte[] post(URL url, byte[] data, String connection, Map<String, String> properties) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Connect and read each get 20 seconds, so one call can take about 40 seconds before
			// timing out.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Connection", connection);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			if (properties != null) {
				for (Map.Entry<String, String> e : properties.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			// The body must be written and closed before getResponseCode, which is what sends the
			// request.
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			// Only one-off requests disconnect. Keep-alive connections are left for
			// HttpURLConnection to reuse.
			if ("close".equals(connection)) {
				conn.disconnect();
			}
		}
	}
}
