/*
 * Game-side callbacks reporting success, failure with an error code, or cancel for a pay code.
 */
package cn.egame.terminal.apay;

/** 计费结果回调, 由游戏实现 */
public interface EgamePayListener {
	void paySuccess(String payCode);

	void payFailed(String payCode, int errorCode);

	void payCancel(String payCode);
}
