/*
 * Device and network helpers for the game. Identifiers come from the hall's DataCenter, and HTTP
 * GET reuses the hall Utility. The storage and download helpers are local. downLoadFile runs on
 * the caller's thread and reports progress and outcome as messages to the given Handler.
 */
package com.valsaren.guandan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import jalvatra.gamehall.app.DataCenter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utility {

	public static String getIMSI(Context context) {
		return DataCenter.getInstance().getIMSI(context);
	}

	public static String getIMEI(Context context) {
		return DataCenter.getInstance().getIMEI(context);
	}

	public static String getMAC(Context context) {
		return DataCenter.getInstance().getMAC(context);
	}

	/** GET请求, 返回内容, 失败时返回"" */
	public static String getResultFromURL(String url) {
		// The hall helper uses 10-second timeouts and returns empty text both on failure and for
		// an empty body.
		return jalvatra.gamehall.utils.common.Utility.getResultFromURL1(url);
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Gives 0 when the app's own package cannot be found.
			return 0;
		}
	}

	/** SD卡可用空间(MB) */
	public static long getSDcardAvailSpace() {
		return getAvailableSpace(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
	}

	/** 路径所在分区可用空间(MB) */
	public static long getAvailableSpace(String path) {
		StatFs stat = new StatFs(path);
		// Available blocks times block size, in bytes, divided down to whole MB. Example: 5000
		// blocks of 4096 bytes is 20480000 bytes, which gives 19 MB.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024L / 1024L;
	}

	/** 下载文件: what=3 进度(arg1为百分比), what=4 完成, what=5 失败 */
	public static void downLoadFile(Handler handler, String url, String file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength is -1 when the size is unknown; percent then stays 0, so only one
			// progress message is sent.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// Example: total 200000 and done 8192 give 819200 / 200000, which is 4 percent.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Progress is sent only when the whole percent changes, so large downloads send
				// one message per step, not one per buffer.
				if (percent != lastPercent) {
					lastPercent = percent;
					Message.obtain(handler, 3, percent, 0).sendToTarget();
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// Any exception sends message 5 instead of 4, including a bad URL, an HTTP error
			// status on getInputStream, or a write failure.
			handler.sendEmptyMessage(4);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}
}
