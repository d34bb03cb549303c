/*
 * Mutable holder for one authorization code, where zero means the charge passed.
 */
package cn.egame.terminal.apay;

/** 鉴权结果 */
final class AuthResult {
	int code;

	void setCode(int code) {
		this.code = code;
	}
}
