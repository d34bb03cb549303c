/*
 * PurchaseListener subtype passed to FeeInfoCache.pay; it inherits its behaviour unchanged.
 */
package cn.egame.terminal.apay;

/** 电信计费结果 */
final class TelecomCallback extends PurchaseListener {
	TelecomCallback(ConfirmClickListener confirm) {
		super(confirm);
	}
}
