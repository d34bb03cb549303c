/*
 * Static hall settings; FirstThread reads the recommendation list endpoint from here.
 */
package jalvatra.gamehall.config;

public class Configs {
	/** true: 不访问服务器, 使用内置的推荐列表 */
	public static boolean quickEnter = false;

	/** 推荐游戏列表接口 */
	public static final String URL_RECOMMEND_LIST = "http://api.example/ajax_data/gamelist.ashx";
}
