/*
 * Shares one static authorization request; the handler and thread fields belong to each instance.
 */
package cn.egame.terminal.apay;

import android.os.Handler;

/** 订购用到的线程与鉴权请求 */
final class PurchaseContext {
	static AuthRequest authRequest;

	Handler responseHandler;
	TaskThread taskThread;
	Handler taskHandler;
}
