/*
 * Loads feeinfo.json from the app assets into one static FeeInfo and forwards telecom charges to
 * CarrierBilling. pay hands the returned code to the callback on the calling thread. load must run
 * before getFeeInfo can return anything but null.
 */
package cn.egame.terminal.apay;

import android.content.Context;

import cn.egame.terminal.miniapay.FeeInfo;

import java.io.InputStream;

import org.json.JSONObject;

import standin.CarrierBilling;

/** 计费信息 (assets/feeinfo.json) 与电信计费 */
public final class FeeInfoCache {
	private static FeeInfo feeInfo;

	public static void load(Context context) {
		try {
			InputStream in = context.getAssets().open("feeinfo.json");
			feeInfo = new FeeInfo(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
			in.close();
		} catch (Exception e) {
			// A missing asset or bad JSON leaves the cache null, so getFeeInfo callers must handle
			// null.
			feeInfo = null;
		}
	}

	public static FeeInfo getFeeInfo() {
		return feeInfo;
	}

	public static void pay(String payCode, int channelId, String account, TelecomCallback callback) {
		callback.onResult(CarrierBilling.charge("telecom", payCode, String.valueOf(channelId), account));
	}
}
