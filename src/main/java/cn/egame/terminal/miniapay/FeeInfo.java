/*
 * Parses fee configuration JSON into an app name, the allowed channel ids and the fee points. It
 * answers lookups by linear search over these lists.
 */
package cn.egame.terminal.miniapay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 计费信息: 应用名称, 有效渠道号, 计费点 */
public final class FeeInfo {
	private final String appName;
	private final List<Integer> channelIds = new ArrayList<Integer>();
	private final List<FeePoint> feePoints = new ArrayList<FeePoint>();

	public FeeInfo(JSONObject obj) {
		appName = obj.optString("appName");
		// A missing array leaves its list empty; optInt turns non-numeric entries into 0.
		JSONArray channels = obj.optJSONArray("channelIds");
		for (int i = 0; channels != null && i < channels.length(); i++) {
			channelIds.add(channels.optInt(i));
		}
		JSONArray points = obj.optJSONArray("feePoints");
		for (int i = 0; points != null && i < points.length(); i++) {
			// Each entry must be a JSON object, because FeePoint reads from it directly.
			feePoints.add(new FeePoint(points.optJSONObject(i)));
		}
	}

	public FeePoint getFeePointByToolsPayCode(String payCode) {
		for (FeePoint point : feePoints) {
			// The first match wins; payCode is never null, because optString gives empty text for
			// missing keys.
			if (point.payCode.equals(payCode)) {
				return point;
			}
		}
		return null;
	}

	public boolean isValidChannelId(int channelId) {
		// The int is boxed, so contains compares values, e.g. 10121 matches a parsed 10121.
		return channelIds.contains(channelId);
	}

	public String getAppName() {
		return appName;
	}
}
