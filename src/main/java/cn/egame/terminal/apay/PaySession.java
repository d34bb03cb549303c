package cn.egame.terminal.apay;

/** 计费会话: PurchaseManager 首次订购时建立 */
final class PaySession {
}
