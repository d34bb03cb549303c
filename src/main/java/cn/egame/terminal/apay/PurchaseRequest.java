/*
 * Wraps a PurchaseListener and delivers result codes to it on the main thread; the extra and
 * handler constructor arguments are not stored.
 */
package cn.egame.terminal.apay;

import android.os.Handler;
import android.os.Looper;

/** 一次订购: 结果在UI线程交给 PurchaseListener */
final class PurchaseRequest {
	private final PurchaseListener listener;

	PurchaseRequest(PurchaseListener listener, Object extra, Handler responseHandler) {
		this.listener = listener;
	}

	void notifyResult(final int code, Object info) {
		// Posting through a main-looper Handler means onResult runs later, after notifyResult
		// returns, even when it is called on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(code);
			}
		});
	}
}
