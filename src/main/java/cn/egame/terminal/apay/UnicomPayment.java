/*
 * Charges a unicom billing point using the goodinputid, inputchannel and orderno entries of the
 * property map, then hands the code to the callback on the calling thread.
 */
package cn.egame.terminal.apay;

import android.app.Activity;

import java.util.Map;

import standin.CarrierBilling;

/** 联通计费 */
public final class UnicomPayment {
	/**
	 * Static; PayTest resets it to null before each case.
	 */
	static String imsi;

	public static void pay(Activity activity, Map<String, Object> property, UnicomCallback callback) {
		int code = CarrierBilling.charge("unicom", (String) property.get("goodinputid"),
				(String) property.get("inputchannel"), (String) property.get("orderno"));
		callback.onResult(code);
	}
}
