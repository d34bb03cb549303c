/*
 * Background loader that fetches the recommendation JSON from Configs.URL_RECOMMEND_LIST and
 * reports 10, 60 and 100 percent to the activity's progressHandler. On valid JSON it sends the
 * same object twice to mHandler: gallery message first, list message second. On invalid or empty
 * text it sends the network error message instead.
 */
package jalvatra.gamehall.sdk.thread;

import android.os.Message;

import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.sdk.CGHallSDKActivity;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动时从大厅服务器加载推荐列表, 更新进度条
 */
public class FirstThread extends Thread {
	// CGHallSDKActivity.typeHandlerProgress
	private static final int typeHandlerProgress = 1;

	private final CGHallSDKActivity activity;

	/**
	 * isRestart is accepted but not kept.
	 */
	public FirstThread(CGHallSDKActivity activity, boolean isRestart) {
		this.activity = activity;
	}

	@Override
	public void run() {
		progress(10);
		String result = Utility.getResultFromURL1(Configs.URL_RECOMMEND_LIST);
		progress(60);
		try {
			// A failed request yields empty text, which JSONObject rejects, so network failures
			// also land in the catch.
			JSONObject obj = new JSONObject(result);
			progress(100);
			Message.obtain(activity.mHandler, CGHallSDKActivity.WhatRecommendGalleryList, obj).sendToTarget();
			Message.obtain(activity.mHandler, CGHallSDKActivity.WhatRecommendList, obj).sendToTarget();
		} catch (JSONException e) {
			MyLog.e("Ai", "recommend list failed: " + e);
			activity.progressHandler.sendEmptyMessage(CGHallSDKActivity.typeHandlderNetErr);
		}
	}

	private void progress(int percent) {
		Message.obtain(activity.progressHandler, typeHandlerProgress, percent, 0).sendToTarget();
	}
}
