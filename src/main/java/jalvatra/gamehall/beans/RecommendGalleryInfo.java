/*
 * Keeps the given JSON object of one gallery entry by reference, without parsing it.
 */
package jalvatra.gamehall.beans;

import org.json.JSONObject;

/** 推荐图片 (appimg 中的一项) */
public class RecommendGalleryInfo {
	public final JSONObject info;

	public RecommendGalleryInfo(JSONObject obj) {
		info = obj;
	}
}
