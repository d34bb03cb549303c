/*
 * Blocking HTTP GET that returns the body as UTF-8 text, with 10-second connect and read timeouts.
 * Any failure is logged with the URL and turned into empty text.
 */
package jalvatra.gamehall.utils.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utility {
	/** GET请求, 返回内容, 失败时返回"" */
	public static String getResultFromURL1(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads to the end of the stream into memory, so the whole body must fit in the heap.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			MyLog.e("Ai", "getResultFromURL1 failed: " + url + " " + e);
			return "";
		}
	}
}
