package jalvatra.gamehall.config;

/**
 * The sender and the reader of the extra must use this same key.
 */
public class Consts {
	/** intent extra: 启动大厅的游戏包名 */
	public static final String PACKAGENAME = "packageName";
}
