/*
 * Checks the SIM carrier before charging and hands result codes back through PurchaseRequest.
 */
package cn.egame.terminal.apay;

import android.content.Context;
import android.telephony.TelephonyManager;

/** 检查计费环境, 分发计费结果 */
final class PayDispatcher {
	/** 0: 可以计费; -104: 没有移动的SIM卡 */
	static int checkEnvironment(Context context) {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or non-CHINA_MOBILE subscriber ID, such as 460011234567890, yields -104.
		if (CarrierType.fromImsi(phone.getSubscriberId()) != CarrierType.CHINA_MOBILE) {
			return -104;
		}
		return 0;
	}

	static void dispatch(PurchaseRequest request, int result) {
		// No extra info is passed; notifyResult posts the code to the main thread.
		request.notifyResult(result, null);
	}
}
