/*
 * Background service that polls a push-message endpoint on a Timer thread and shows the reply as a
 * status-bar notification. PeriodTask sends the device IMEI, IMSI and MAC in the query, reads the
 * response body and posts the text to mhandler. mhandler runs handlePushMsg on the thread that
 * created the service, where the JSON is parsed and shown through MyNotification. Each
 * notification uses the icon resource id as its id, so a new message replaces the previous one.
 */
package com.valsaren.guandan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import jalvatra.gamehall.utils.ui.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台 网络提醒服务 每隔2小时运行一次。
 * */
public class NetMsgService extends Service {

	/**
	 * 这里填写一个推送url连接
	 * */
	private static final String TUI_SONG_URL = "http://msg.example/ajax_Data/GetPullMessage.ashx";

	/**
	 * Sent as the marketid query parameter in each poll.
	 */
	private static final int MARKET_ID = 10121;

	Intent intent;
	Handler mhandler;
	NotificationManager mNotificationManager;
	MyNotification myNotification;
	Timer periodTimer;

	final static long timeForRemender = 1000;

	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 取消之前的通知
		mNotificationManager.cancel(R.drawable.icon);
		// The timer is scheduled before mhandler is assigned, but the first run is delayed by one
		// minute, so mhandler is set by then.
		periodTimer = new Timer();
		schedulePeriodTimer();
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				handlePushMsg(msg);
			}
		};
	}

	/**
	 * 定时拉取推送消息
	 */
	private void schedulePeriodTimer() {
		// 一分钟后开始 以后每2小时运行一次
		periodTimer.schedule(new PeriodTask(), 1 * 60 * 1000, 2 * 60 * 60 * 1000);
	}

	/**
	 * The text is treated as a JSON object with tick, notify, content and messageid keys.
	 * Malformed JSON is dropped without a notification.
	 */
	private void handlePushMsg(Message msg) {
		if(myNotification != null)
		{
			// MyNotification is never scheduled on a timer here, so cancel only marks the old
			// task. The shown notification is replaced by notify, which uses the same id.
			myNotification.cancel();
		}
		
		String strMsg;
		try {
			strMsg = (String) msg.obj;

			// An empty text or "{}" means there is no message, and nothing is shown.
			if (!StringUtil.isEmpty(strMsg) && !strMsg.equals("{}")) {
				JSONObject jobj = new JSONObject(strMsg);

				// optString returns an empty string for a missing key, so partial JSON still
				// produces a notification with blank parts.
				String tickMsg = jobj.optString("tick");
				String titleMsg = jobj.optString("notify");
				String contentMsg = jobj.optString("content");
				String msgId = jobj.optString("messageid"); // 推送ID，用来向网站反馈用户是否点击过通知。

				myNotification = createNotify(tickMsg, titleMsg, contentMsg,
						msgId);
				myNotification.notification();
			}
		} catch (JSONException e) {
		}

	}

	private MyNotification createNotify(String tickMsg, String notifyMsg,
			String contentMsg, String msgId) {
		MyNotification notification = new MyNotification(tickMsg, notifyMsg,
				contentMsg, msgId);

		return notification;
	}

	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Reads the whole response body line by line and joins the lines without separators; for
	 * example, "{" and "}" become "{}". Any connect or read error is thrown to the caller, and the
	 * connection is disconnected in every case.
	 */
	public static String getResultFrom(String urlStr) throws Exception {
		String resultData = "";
		URL url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		try {
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);

			// 获取返回的数据
			InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null;
			while (((inputLine = buffer.readLine()) != null)) {
				resultData += inputLine;
			}
			in.close();
		} finally {
			urlConn.disconnect();
		}
		return resultData;

	}

	public void onDestroy() {
		// Stops the polling timer and discards any pending runs.
		periodTimer.cancel();
		super.onDestroy();
	}

	/**
	 * A TimerTask wrapper; handlePushMsg calls notification directly on the handler thread rather
	 * than scheduling it.
	 */
	public class MyNotification extends TimerTask {

		String tickrText;
		String Notititle;
		String Noticontent;
		String mMsgId;

		public MyNotification(String tickrText, String Notititle,
				String Noticontent, String msgId) {
			this.tickrText = tickrText;
			this.Notititle = Notititle;
			this.Noticontent = Noticontent;
			mMsgId = msgId;
		}

		public void run() {

			notification();
		}

		@SuppressWarnings("deprecation")
		public void notification() {
			// 定义Notification的各种属性
			// 发出的通知的提示信息，滚动提示 ---一闪而没的
			Notification notification = new Notification(R.drawable.icon,
					tickrText, System.currentTimeMillis());

			// 设置notifications参数：点击后自动取消
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 新建Intent，启动时清除目标Activity之上的Activity
			intent = new Intent();
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, and each new
			// notification overwrites its msgid extra.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 携带推送消息ID， 这个主要是用来向网站反馈是否点击了推送消息。
			intent.putExtra("msgid", mMsgId);
			intent.setClass(NetMsgService.this, guandan.class);
			PendingIntent contentIntent = PendingIntent.getActivity(
					NetMsgService.this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// 更新
			notification.setLatestEventInfo(NetMsgService.this, Notititle,
					Noticontent, contentIntent);

			// 把系统默认声音添加到notification
			notification.defaults = Notification.DEFAULT_SOUND;

			// 把notification继续添加到mNotificationManager，这样notification在手机上才能显示出来
			mNotificationManager.notify(R.drawable.icon, notification);
		}
	}

	class PeriodTask extends TimerTask {
		@Override
		public void run() {
			try {
				// userid is sent empty and gameid is a fixed value. IMEI, IMSI and MAC are
				// URL-encoded.
				String url = TUI_SONG_URL + "?imei="
						+ Uri.encode(Utility.getIMEI(NetMsgService.this)) + "&imsi="
						+ Uri.encode(Utility.getIMSI(NetMsgService.this)) + "&gameid="
						+ "122" + "&userid="
						+ "&marketid=" + MARKET_ID + "&mac="
						+ Uri.encode(Utility.getMAC(NetMsgService.this));
				String str = getResultFrom(url);
				// An empty reply posts nothing. Exceptions are swallowed, so a failed poll just
				// waits for the next period.
				if (!StringUtil.isEmpty(str)) {
					Message msg = mhandler.obtainMessage();
					msg.obj = str;
					msg.sendToTarget();
				}
			} catch (Exception e) {
			}
		}
	}
}
