/*
 * Charges the billing point held in PayConfig through CarrierBilling and stores the returned code
 * in ErrorCode, where zero means success.
 */
package cn.egame.terminal.apay;

import standin.CarrierBilling;

/** 鉴权: 向移动计费服务订购当前计费点 */
final class AuthManager {
	static boolean checkAuth(AuthRequest request) {
		int code = CarrierBilling.charge("mobile", PayConfig.payCode, PayConfig.channelCode, PayConfig.userData);
		ErrorCode.setCode(code);
		return code == 0;
	}
}
