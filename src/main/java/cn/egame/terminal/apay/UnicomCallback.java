/*
 * PurchaseListener subtype passed to UnicomPayment.pay; it inherits its behaviour unchanged.
 */
package cn.egame.terminal.apay;

/** 联通计费结果 */
final class UnicomCallback extends PurchaseListener {
	UnicomCallback(ConfirmClickListener confirm) {
		super(confirm);
	}
}
