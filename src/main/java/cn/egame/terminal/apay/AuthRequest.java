/*
 * Holder for the AuthResult whose code PayStatusManager reads.
 */
package cn.egame.terminal.apay;

/** 鉴权请求 */
final class AuthRequest {
	AuthResult result;
}
