/*
 * One recommended game parsed from JSON; missing packagename or gamename keys become empty
 * strings.
 */
package jalvatra.gamehall.beans;

import org.json.JSONObject;

/** 推荐游戏 (gameinfoarr 中的一项) */
public class CGRecommendInfo {
	public final String packageName;
	public final String gameName;

	public CGRecommendInfo(JSONObject obj) {
		packageName = obj.optString("packagename");
		gameName = obj.optString("gamename");
	}
}
