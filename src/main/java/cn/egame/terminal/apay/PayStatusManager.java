package cn.egame.terminal.apay;

/** 订购状态: 1 鉴权通过, 2 鉴权失败, 3 结果已交给任务线程 */
final class PayStatusManager {
	static int state;

	static void update() {
		// Needs PurchaseContext.authRequest and its result set, or this throws
		// NullPointerException.
		state = PurchaseContext.authRequest.result.code == 0 ? 1 : 2;
	}
}
