/*
 * Holds process-wide static state shared by PayTask, ConfirmClickListener and the carrier
 * callbacks: the one-time setup flags, the current dialog and popup, the carrier, the pay account
 * and three status texts. PayTask rewrites the status texts on each run. pay rejects a null
 * listener and queues a PayTask on the UI thread, so setup and dialog work both run there. It
 * always passes hasUserData as true, so userData must be 1 to 16 characters; payUI is not read.
 */
package cn.egame.terminal.apay;

import android.app.Activity;
import android.widget.PopupWindow;

public final class PayState {

	static boolean ready = false;
	static boolean prepared = false;

	static PayDialogView dialog;
	static PopupWindow popupWindow;

	static CarrierType operator;
	static String payAccount;

	static String doneMessage = "计费请求已经发送";
	static String busyMessage = "计费请求发送中，请稍候";
	static String errorMessage = "计费请求发送失败，错误代码：";
	
	/**
	 * Time in milliseconds of the last shown popup. PayTask ignores a request made within 3
	 * seconds of it, and the starting value of 0 lets the first request through.
	 */
	static long lastPopupTime = 0L;
	/**
	 * 计费
	 * 
	 * @param activity
	 *            <b>必须</b>游戏的activity对象
	 * @param payCode
	 *            <b>必须</b>计费点代码
	 * @param userData
	 *            <b>必须</b>用户数据，总长度不能大于16个字节
	 * @param channelId
	 *            <b>必须</b>渠道号
	 * @param listener
	 *            <b>必须</b>计费结果回调接口
	 * @param payUI
	 *            未使用
	 * 
	 */
	public static void pay(final Activity activity, final String payCode,
			final String userData, int channelId, final EgamePayListener listener,
			boolean payUI) {
		// 确保回调函数非空
		if (null == listener)
			throw new RuntimeException("listener is null");

		// 在UI线程中执行计费流程
			activity.runOnUiThread(new PayTask(activity, listener, payCode,
					channelId, true, userData));
	}

	public static PayDialogView getDialog() {
		return dialog;
	}

	public static String getDoneMessage() {
		return doneMessage;
	}

	public static String getErrorMessage() {
		return errorMessage;
	}
}
