/*
 * Appends one order to private preferences, keyed by the current time in milliseconds, with value
 * payCode|channelCode.
 */
package cn.egame.terminal.apay;

import android.content.Context;

/** 记录订购 */
final class OrderRecorder {
	static void record(Context context, String payCode, String channelCode) {
		context.getSharedPreferences("apay_orders", Context.MODE_PRIVATE).edit()
				.putString(String.valueOf(System.currentTimeMillis()), payCode + "|" + channelCode)
				.commit();
	}
}
