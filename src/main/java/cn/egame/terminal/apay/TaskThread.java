/*
 * Background HandlerThread that forwards the latest authorization code to a response handler, then
 * stops its own looper.
 */
package cn.egame.terminal.apay;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/** 订购任务线程: 把鉴权结果交给响应线程 (PayHandler) */
final class TaskThread extends HandlerThread {
	private Handler handler;
	private Handler responseHandler;

	TaskThread(String name) {
		super(name);
	}

	/**
	 * Call this after start(); getLooper blocks until the thread's looper exists.
	 */
	void init() {
		handler = new Handler(getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message 2 is resent as what 2, with arg1 from ErrorCode and the same obj, and
				// then the thread quits. setResponseHandler must be called before this message
				// arrives.
				if (msg.what == 2) {
					Message.obtain(responseHandler, 2, ErrorCode.getCode(), 0, msg.obj).sendToTarget();
					quit();
				}
			}
		};
	}

	void setResponseHandler(Handler responseHandler) {
		this.responseHandler = responseHandler;
	}

	Handler getHandler() {
		return handler;
	}
}
