/*
 * Logs under the fixed tag apay and prefixes the caller's tag. Debug lines need init and a
 * loggable DEBUG level; info lines are not gated.
 */
package cn.egame.terminal.apay;

import android.util.Log;

/** 计费日志 */
final class PayLog {
	private static final String TAG = "apay";
	private static boolean debug;

	static void init() {
		debug = Log.isLoggable(TAG, Log.DEBUG);
	}

	static void debug(String tag, String msg) {
		if (debug)
			Log.d(TAG, tag + ": " + msg);
	}

	static void info(String tag, String msg) {
		Log.i(TAG, tag + ": " + msg);
	}
}
