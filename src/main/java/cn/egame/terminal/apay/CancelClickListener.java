/*
 * Closes the shared popup window first, then reports a cancel for the task's pay code to the
 * game's listener.
 */
package cn.egame.terminal.apay;

import android.view.View;

/** 取消计费 */
final class CancelClickListener implements View.OnClickListener {
	private final PayTask task;

	CancelClickListener(PayTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		PayState.popupWindow.dismiss();
		task.listener.payCancel(task.payCode);
	}
}
