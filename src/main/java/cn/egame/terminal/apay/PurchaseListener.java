/*
 * Shows a payment result in the dialog's status line, reports it to the game listener, then closes
 * the popup after two seconds.
 */
package cn.egame.terminal.apay;

import android.widget.PopupWindow;

/** 计费结果: 显示状态并通知游戏 (移动; 联通和电信的回调同此) */
class PurchaseListener {
	private final ConfirmClickListener confirm;

	PurchaseListener(ConfirmClickListener confirm) {
		this.confirm = confirm;
	}

	void onResult(int code) {
		PayTask task = confirm.task;
		// Zero is success; any other code is appended to the error text, e.g. 402 gives the error
		// message followed by 402.
		if (code == 0) {
			PayState.getDialog().statusView.setText(PayState.getDoneMessage());
			task.listener.paySuccess(task.payCode);
		} else {
			PayState.getDialog().statusView.setText(PayState.getErrorMessage() + code);
			task.listener.payFailed(task.payCode, code);
		}
		// 显示结果后关闭窗口
		final PopupWindow popup = PayState.popupWindow;
		PayState.getDialog().statusView.postDelayed(new Runnable() {
			@Override
			public void run() {
				popup.dismiss();
			}
		}, 2000);
	}
}
