/*
 * Handles the confirm button of the payment popup. It replaces the prompt and buttons with a busy
 * status line. If airplane mode is on, it cancels the payment. Otherwise it sends the stored
 * PayTask's pay code and channel, plus PayState.payAccount, to the billing call for the detected
 * carrier. It relies on PayTask.run having already set PayState.dialog, popupWindow, operator and
 * payAccount before the button can be clicked.
 */
package cn.egame.terminal.apay;

import android.provider.Settings;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class ConfirmClickListener implements View.OnClickListener {

	public final PayTask task;

	ConfirmClickListener(PayTask payTask){
		this.task = payTask;
	}

	@Override
	public final void onClick(View v) {

		// 隐藏提示和按钮
		PayState.getDialog().messageView.setVisibility(View.INVISIBLE);
		PayState.getDialog().confirmButton.setVisibility(View.INVISIBLE);
		PayState.getDialog().cancelButton.setVisibility(View.INVISIBLE);

		// 上行中
		PayState.getDialog().statusView.setText(PayState.busyMessage);
		PayState.getDialog().statusView.setVisibility(View.VISIBLE);

		// 飞行模式下取消计费
		if (Settings.System.getInt(task.activity.getContentResolver(), "airplane_mode_on", 0) == 1) {
			try {
				// An exception from dismissing is swallowed so that payCancel is still reported.
				PayState.popupWindow.dismiss();
			} catch (Exception e) {
			}
			task.listener.payCancel(task.payCode);
			return;
		}

		if (PayState.operator.getValue() == CarrierType.CHINA_MOBILE.getValue()) {
			PurchaseManager.getInstance().purchase(task.activity, task.payCode, new PurchaseListener(this), String.valueOf(task.channelId), PayState.payAccount);
			return;
		}else if (PayState.operator.getValue() == CarrierType.CHINA_UNICOM.getValue()) {
			// The Unicom call takes its arguments as a map, so the channel is converted to a
			// string to match the other carriers' calls.
			Map<String, Object> property = new HashMap<String, Object>();
			property.put("inputchannel", String.valueOf(task.channelId));
			property.put("goodinputid", task.payCode);
			property.put("orderno", PayState.payAccount);
			UnicomPayment.pay(task.activity, property, new UnicomCallback(this));
			return;
		} else if (PayState.operator.getValue() == CarrierType.CHINA_TELECOM.getValue()) {
			FeeInfoCache.pay(task.payCode, task.channelId, PayState.payAccount, new TelecomCallback(this));
		}
	}
}
