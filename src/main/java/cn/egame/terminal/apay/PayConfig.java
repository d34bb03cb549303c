/*
 * Static holder for the order in progress. The setters fill it before AuthManager reads payCode,
 * channelCode and userData. Values persist across orders until they are overwritten.
 */
package cn.egame.terminal.apay;

import android.content.Context;

/** 当前订购的参数 */
final class PayConfig {
	static int status;
	static String userData;
	static String channelCode;
	static Context context;
	static String payCode;
	static int payMode;

	static void setUserData(String data) {
		userData = data;
	}

	static void setChannelCode(String code) {
		channelCode = code;
	}

	static void setContext(Context ctx) {
		context = ctx;
	}

	static void setPayCode(String code) {
		payCode = code;
	}

	static void setPayMode(int mode) {
		payMode = mode;
	}

	/** 鉴权数据: 计费点|渠道|用户数据 */
	static String getAuthData() {
		// Example: pay code 001, channel 10121 and user data user1 give 001|10121|user1.
		return payCode + "|" + channelCode + "|" + userData;
	}

	/** 保存鉴权通过的数据 */
	static void saveAuth(String authData) {
		// setContext must have been called first, or context is null; commit writes synchronously.
		context.getSharedPreferences("apay", Context.MODE_PRIVATE).edit()
				.putString("auth", authData).commit();
	}
}
