/*
 * Read-only accessors over the private cghall_user preferences. Missing keys give empty strings,
 * or false for login. Each call reopens the preferences by name, so no context or preference
 * object is kept between calls.
 */
package jalvatra.gamehall.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存在本地的用户数据 */
public class PersonalDataStoreUtil {
	private static final String PREFS = "cghall_user";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getUserCGID(Context context) {
		return prefs(context).getString("cguserid", "");
	}

	public static String getUserEgameID(Context context) {
		return prefs(context).getString("iplayid", "");
	}

	public static String getSavedIMSI(Context context) {
		return prefs(context).getString("imsi", "");
	}

	public static boolean isUserLogin(Context context) {
		return prefs(context).getBoolean("login", false);
	}
}
