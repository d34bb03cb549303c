/*
 * Service that shows one reminder notification two days after it is created, unless it is
 * destroyed first, which cancels the timer. onCreate and every onStart clear any notification
 * posted under the icon id. The MyNotification TimerTask then posts a notification under that same
 * id which opens the game activity.
 */
package com.valsaren.guandan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class ReminderService extends Service{

	String tickerMsg = "你有两天没玩掼蛋了";
	String notifyTitle = "掼蛋";
	String contentMsg = "饭前玩掼蛋，赢够10万超级豆，天天免费拿话费！";
	NotificationManager mNotificationManager;
	ReminderService.MyNotification myNotification;
	Timer timer;
	
	//两天的时间
	final static long timeForRemender = 1000 * 60 *60 *24 * 2;

	@Override
	public void onCreate() {
		super.onCreate();

		myNotification = new MyNotification(tickerMsg, notifyTitle, contentMsg);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 取消之前的通知
		mNotificationManager.cancel(R.drawable.icon);

		timer = new Timer();
		// One-shot schedule. A TimerTask can be scheduled only once, and this runs once per
		// service instance.
		timer.schedule(myNotification, timeForRemender);
        
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		// Each start command clears the reminder, but the timer keeps counting from creation and
		// is not restarted.
		mNotificationManager.cancel(R.drawable.icon);
		super.onStart(intent, startId);
	}
	
	public class MyNotification extends TimerTask {

		String tickrText;
		String Notititle;
		String Noticontent;

		 public MyNotification(String tickrText, String Notititle, String Noticontent) {
			this.tickrText = tickrText;
			this.Notititle = Notititle;
			this.Noticontent = Noticontent;
		}

		public void run() {

			notification(tickrText, Notititle, Noticontent);
		}
	
		public void notification(String tickrText, String Notititle, String Noticontent) {
			// 定义Notification的各种属性
			// 发出的通知的提示信息，滚动提示 ---一闪而没的
			Notification notification = new Notification(R.drawable.icon, tickrText,
					System.currentTimeMillis());

			// 新建Intent，在新的Task中启动游戏
			Intent intent = new Intent();
			// NEW_TASK lets the activity start from the notification without an existing activity
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ReminderService.this, guandan.class);
			PendingIntent contentIntent = PendingIntent.getActivity(ReminderService.this, 0,
					intent, 0);

			// 更新
			notification.setLatestEventInfo(ReminderService.this, Notititle,
					Noticontent, contentIntent);

			// 把系统默认提醒(默认声音/灯光/震动等)添加到notification
			notification.defaults = Notification.DEFAULT_ALL;

			// 把notification继续添加到mNotificationManager，这样notification在手机上才能显示出来
			mNotificationManager.notify(R.drawable.icon, notification);
		}
	}
}
