/*
 * Immutable fee point read from JSON; payCode is package-visible so FeeInfo can look points up.
 */
package cn.egame.terminal.miniapay;

import org.json.JSONObject;

/** 计费点 */
public final class FeePoint {
	final String payCode;
	private final String toolsName;
	private final String feeMoney;

	FeePoint(JSONObject obj) {
		// Missing keys become empty strings; feeMoney is kept as text, not a number.
		payCode = obj.optString("payCode");
		toolsName = obj.optString("toolsName");
		feeMoney = obj.optString("feeMoney");
	}

	/** 价格(元) */
	public String getFeeMoney() {
		return feeMoney;
	}

	/** 道具名称 */
	public String getToolsName() {
		return toolsName;
	}
}
