/*
 * Process-wide static slot: AuthManager writes it, and TaskThread reads it when forwarding
 * results.
 */
package cn.egame.terminal.apay;

/** 最近一次鉴权的结果代码, 0为成功 */
final class ErrorCode {
	private static int code;

	static int getCode() {
		return code;
	}

	static void setCode(int value) {
		code = value;
	}
}
