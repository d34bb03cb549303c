/*
 * Runs on the UI thread. The first run does one-time device and carrier setup. Each run then
 * checks the request against the cached fee data, reporting any failure through listener.payFailed
 * with a negative code and returning. If every check passes, it sets PayState.payAccount and the
 * status texts, builds the confirmation popup and attaches ConfirmClickListener and
 * CancelClickListener. Those listeners continue the flow using this task's fields.
 */
package cn.egame.terminal.apay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.egame.terminal.miniapay.FeeInfo;
import cn.egame.terminal.miniapay.FeePoint;

public final class PayTask implements Runnable {

	public final EgamePayListener listener;
	public final Activity activity;
	public final String payCode;
	private String userData;
	private boolean hasUserData;
	final int channelId;

	PayTask(Activity context, EgamePayListener listener, String payCode,
			int channelId, boolean hasUserData, String userData) {
		this.activity = context;
		this.listener = listener;
		this.payCode = payCode;
		this.channelId = channelId;
		this.hasUserData = hasUserData;
		this.userData = userData;
	}

	@Override
	public final void run() {
		// 获取设备的基本信息和运营商信息
		if (!PayState.prepared) {
			if (null == activity)
				throw new RuntimeException("activity is null");
			TelephonyManager telephoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId returns null without a SIM. In that case UnicomPayment.imsi keeps
			// its earlier value, which is checked for emptiness below.
			if (telephoneManager.getSubscriberId() != null) {
				UnicomPayment.imsi = telephoneManager.getSubscriberId();
			}

			// 加载计费信息并识别运营商
			FeeInfoCache.load(activity);
			PayState.operator = CarrierType.fromImsi(UnicomPayment.imsi);
			PayState.ready = true;
			// Once prepared is set, this block never runs again in the process, so a SIM change
			// after the first payment is not re-read.
			PayState.prepared = true;
		}

		// 如果初始化失败， 提示
		if (!PayState.ready) {
			listener.payFailed(payCode, -200);
			return;
		}

		// 如果没有sim卡，提示
		if (TextUtils.isEmpty(UnicomPayment.imsi)) {
			listener.payFailed(payCode, -104);
			return;
		}

		// 如果运营商未知，提示
		if (PayState.operator == CarrierType.NOT_DEFINE) {
			listener.payFailed(payCode, -104);
			return;
		}

		// 获取计费信息
		final FeeInfo feeinfo = FeeInfoCache.getFeeInfo();

		// 如果计费信息为空提示
		if (null == feeinfo) {
			listener.payFailed(payCode, -101);
			return;
		}

		// 寻找计费点信息
		final FeePoint feePoint = feeinfo.getFeePointByToolsPayCode(payCode);

		// 如果找不到此计费点
		if (null == feePoint) {
			listener.payFailed(payCode, -202);
			return;
		}

		// 检查渠道号
		if (!feeinfo.isValidChannelId(channelId)) {
			listener.payFailed(payCode, -203);
			return;
		}

		// 如果计费过程需要返回游戏必须的参数
		if (hasUserData) {

			// 如果参数为空，提示
			if (TextUtils.isEmpty(userData)) {
				listener.payFailed(payCode, -205);
				return;
			}

			// 如果参数长度大于16个英文字节，提示
			if (userData.length() > 16) {
				listener.payFailed(payCode, -205);
				return;
			}

			// 设置付费帐号
			PayState.payAccount = userData;

			// 设置提示信息
			PayState.doneMessage = "计费请求已经发送";
			PayState.busyMessage = "计费请求发送中，请稍候";
			PayState.errorMessage = "计费请求发送失败，错误代码：";
		} else {
			// 设置付费帐号
			PayState.payAccount = UnicomPayment.imsi;

			// 设置支付信息
			PayState.busyMessage = "支付中，请稍候";
			PayState.doneMessage = "支付成功";
			PayState.errorMessage = "支付失败，错误代码：";
		}

		// 防止短时间内重复弹窗
		long curTime = System.currentTimeMillis();
		// If a call comes 2,500 ms after the last popup, it returns with no listener callback. A
		// call at 3,000 ms or later goes on. Math.abs also blocks a call when the clock has moved
		// back by less than 3 seconds.
		if (Math.abs(curTime - PayState.lastPopupTime) < 3 * 1000) {
			return;
		}
		// The time is stamped before the popup is built, so any later exception still blocks a
		// retry for 3 seconds.
		PayState.lastPopupTime = curTime;
		
		// 设置计费提示信息
		final String message = String.format(
				"尊敬的用户，您将在【%2$s】中花费%1$s元购买【%3$s】，您确定要付费吗？",
				feePoint.getFeeMoney(), feeinfo.getAppName(),
				feePoint.getToolsName());

		// 显示计费提示
		PayState.dialog = new PayDialogView(this.activity);
		PayState.popupWindow = new PopupWindow(PayState.getDialog(),
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		PayState.popupWindow.setOutsideTouchable(false);

		// 显示按钮
		PayState.getDialog().messageView.setVisibility(View.VISIBLE);
		PayState.getDialog().confirmButton.setVisibility(View.VISIBLE);
		PayState.getDialog().cancelButton.setVisibility(View.VISIBLE);
		PayState.getDialog().statusView.setVisibility(View.INVISIBLE);

		// 设置提示信息
		PayState.getDialog().messageView.setText(message);

		// 显示窗口
		PayState.popupWindow.update();
		// Click listeners are attached before showAtLocation, so the buttons respond as soon as
		// they are visible.
		PayState.getDialog().confirmButton.setOnClickListener(new ConfirmClickListener(this));
		PayState.getDialog().cancelButton.setOnClickListener(new CancelClickListener(this));
		PayState.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
