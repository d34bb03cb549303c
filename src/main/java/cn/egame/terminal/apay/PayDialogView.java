/*
 * Builds the payment prompt in code as a white vertical LinearLayout. It holds a message line, a
 * status line, and a centered row with confirm and cancel buttons. The views are public final
 * fields, so callers fill in the texts and attach click handlers. PurchaseListener writes results
 * into statusView.
 */
package cn.egame.terminal.apay;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 计费提示窗口: 提示信息, 状态, 确定和取消按钮 */
public final class PayDialogView extends LinearLayout {
	public final TextView messageView;
	public final TextView statusView;
	public final Button confirmButton;
	public final Button cancelButton;

	public PayDialogView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// These are raw pixels, not density-independent units.
		setPadding(24, 24, 24, 24);
		messageView = text(activity);
		statusView = text(activity);
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.CENTER);
		confirmButton = new Button(activity);
		confirmButton.setText("确定");
		cancelButton = new Button(activity);
		cancelButton.setText("取消");
		buttons.addView(confirmButton);
		buttons.addView(cancelButton);
		addView(messageView);
		addView(statusView);
		addView(buttons);
	}

	/**
	 * Sets black text explicitly so the lines stay readable on the white background.
	 */
	private static TextView text(Activity activity) {
		TextView view = new TextView(activity);
		view.setTextColor(Color.BLACK);
		return view;
	}
}
