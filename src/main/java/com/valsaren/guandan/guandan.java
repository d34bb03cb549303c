/*
 * Runs the game activity on a Cocos2d-x GL surface and, once per process, checks a server for a
 * newer APK, offers it in a dialog and downloads it with notification progress. onCreate sets up
 * the view, acknowledges a push message id from the launching intent, restarts the background
 * services, adds a launcher shortcut on first run and starts the update check. Background threads
 * do the network work and report back through the static mHandler by message code. The update flow
 * runs sendCheckUpdate, then showUpdate, then updateClicked, with the download path and force flag
 * kept in instance fields between steps.
 */
package com.valsaren.guandan;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class guandan extends Cocos2dxActivity {

	static {
		// Native libraries load when the class initializes, so they are in place before the
		// Cocos2d-x activity starts and native methods can be bound.
		System.loadLibrary("cocos2d");
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("game_logic");
		System.loadLibrary("game");
	}

	// 获取更新信息接口:
	private String checkUpdateURL = ""
			+ "http://mobileservice.example:8088/mobileversion/default.aspx?gameid=122";
	// 服务端通知消息确认接口
	public static final String URL_UPDATE_NOTIFY="http://203.0.113.10:8091/ajax_Data/UpdatePullMessageIsCheck.ashx";
	/**
	 * Holds the download target: it starts as a relative folder and updateClicked rewrites it into
	 * the full APK path, which handler code 4 hands to the installer.
	 */
	String strLocalDownloadFileName = "/Download/";
	String strSdcardNotAvail = "客户端更新失败,请检查你的SD卡是否可用!";
	String strSdcardNotAvailTitle = "更新失败";
	String strToastUpdate = "更新版本文件正在下载中,稍后会提示您安装!";
	/**
	 * Notification state is built in initUpdate and reused by handler codes 2 to 4; the
	 * notification id is always R.drawable.icon.
	 */
	NotificationManager mNotificationManager;
	RemoteViews mRemoteViews;
	Notification notification = new Notification();
	PendingIntent mPendingIntent;
	/**
	 * Copied from the parsed server reply on the check thread; when true, confirming the storage
	 * error dialogs ends the process.
	 */
	boolean bForceUpdate = false;

	/**
	 * Set at the end of onCreate; every handler case dereferences it.
	 */
	static guandan me = null;
	/**
	 * Static, so the update check runs only for the first onCreate in a process, not when the
	 * activity is recreated.
	 */
	private static boolean bOpened = false;
	/**
	 * Built on the thread that initializes the class, normally the main thread, so its cases can
	 * show dialogs. Codes: 0 and 1 show the update dialog, 2 marks download start, 3 reports
	 * progress, 4 opens the installer, 5 and 6 report storage problems.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Optional and forced updates share one dialog; the force flag travels inside
			// UpdateMsg.
			case 0:
				me.showUpdate((UpdateMsg) msg.obj);
				break;
			case 1:
				me.showUpdate((UpdateMsg) msg.obj);
				break;
			case 2: {
				me.notification.contentView = me.mRemoteViews;
				// An empty intent gives the notification a tap target that opens nothing until
				// code 4 replaces it; this case does not post the notification itself.
				Intent intent = new Intent();
				me.mPendingIntent = PendingIntent.getActivity(me, 0, intent, 0);
				me.notification.contentIntent = me.mPendingIntent;
				Toast.makeText(me, me.strToastUpdate, Toast.LENGTH_LONG).show();
				break;
			}
			case 3:
				// arg1 is the percent done on a 0 to 100 scale, e.g. arg1 = 40 draws the bar 40%
				// full.
				me.mRemoteViews.setProgressBar(R.id.progressBar, 100, msg.arg1,
						false);
				me.notification.contentView = me.mRemoteViews;
				me.mNotificationManager.notify(R.drawable.icon,
						me.notification);
				break;
			case 4: {
				Intent apkIntent = new Intent();
				apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				apkIntent.setAction(Intent.ACTION_VIEW);
				apkIntent.setDataAndType(
						Uri.fromFile(new File(me.strLocalDownloadFileName)),
						"application/vnd.android.package-archive");
				me.notification.contentView = me.mRemoteViews;
				me.mNotificationManager.notify(R.drawable.icon,
						me.notification);
				me.startActivity(apkIntent);
				// A second equal intent becomes the notification's tap action, so tapping it later
				// reopens the installer; notifying again applies it.
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(me.strLocalDownloadFileName)),
						"application/vnd.android.package-archive");
				me.mPendingIntent = PendingIntent.getActivity(me, 0, intent, 0);
				me.notification.contentIntent = me.mPendingIntent;
				me.mNotificationManager.notify(R.drawable.icon,
						me.notification);
				break;
			}
			case 5: {
				AlertDialog.Builder b = new AlertDialog.Builder(me);
				b.setNegativeButton("确定",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With a forced update pending, confirming the error ends the process
						// instead of letting play continue.
						if (me.bForceUpdate)
						{
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				}).setMessage(me.strSdcardNotAvail).setTitle(me.strSdcardNotAvailTitle).show();
				break;
			}
			case 6: {
				AlertDialog.Builder b = new AlertDialog.Builder(me);
				// Same as code 5 but for too little free space, which updateClicked sends when
				// neither external storage nor the cache directory can hold the APK.
				b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (me.bForceUpdate)
						{
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				}).setMessage("存储卡空间不足!")
				.setTitle(me.strSdcardNotAvailTitle).show();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Ai", "onCreate");
		String packageName = getApplication().getPackageName();
		super.setPackageName(packageName);
		// 设置在锁屏和屏幕保护时不锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.game_demo);
		mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
		mGLView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));

		// 消息确认
		Intent in = getIntent();
		// A launch from a push notification carries msgid, and markPush reports it back to the
		// server.
		if (in != null) {
			String msgid = in.getStringExtra("msgid");
			if (msgid != null) {
				markPush(msgid);
			}
		}

		// 启动push service
		stopService(new Intent(this, ReminderService.class));
		// Stopping first means ReminderService is started fresh on every launch.
		startService(new Intent(this, ReminderService.class));
		startService(new Intent(this, NetMsgService.class));

		// 加入桌面快捷键
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference flag limits the shortcut broadcast to the first launch; clearing app data
		// sends it again.
		boolean exists = sharedPreferences.getBoolean("IsShortCutExists",
				false);
		if (!exists) {
			addShortcut();
			Editor editor = sharedPreferences.edit();
			editor.putBoolean("IsShortCutExists", true);
			editor.commit();
		}

		// 自动更新
		if (!bOpened) {
			bOpened = true;
			initUpdate();
		}

		// The handler runs on the main thread, so messages from the update thread are handled only
		// after onCreate returns and me is set.
		me = this;
	}

	private void markPush(final String msgid) {
		// Network I/O runs off the main thread; IMSI and MAC are URL-encoded, and any failure is
		// only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = URL_UPDATE_NOTIFY
							+ "?gameid=122" + "&messageid=" + msgid + "&imsi="
							+ Uri.encode(Utility.getIMSI(guandan.this)) + "&mac="
							+ Uri.encode(Utility.getMAC(guandan.this));

					System.out.println("----------------markPush url=" + url);

					Utility.getResultFromURL(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initUpdate() {
		// 更新
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears a progress notification left from an earlier run before the new check.
		mNotificationManager.cancel(R.drawable.icon);
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification);
		sendCheckUpdate();
	}

	public void sendCheckUpdate() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = Utility.getResultFromURL(checkUpdateURL);
				// An empty or null reply ends the check silently; equalsIgnoreCase returns false
				// for null, so the null test still catches it.
				if ("".equalsIgnoreCase(result) || result == null) {
					return;
				}

				// The reply is cut at the first '#', then '|' and spaces both split fields.
				// Example: '1|0|25|2.1|<url>|New\nfeatures#' gives [1, 0, 25, 2.1, <url>,
				// New\nfeatures].
				result = result.substring(0, result.indexOf("#"));
				result = result.replace("|", " ");
				String[] apkInfo = result.split(" ");

				// Field 0 must be '1', otherwise no update is offered.
				if (!"1".equalsIgnoreCase(apkInfo[0])) {
					return;
				}

				int pos = 1;
				boolean bForce = false;
				// Field 1 is the force flag: '0' means optional, any other value forced. Fewer
				// than four fields ends the check.
				if (apkInfo.length >= 4) {
					String isCompulsory = apkInfo[pos];
					if ("0".equalsIgnoreCase(isCompulsory)) {
						bForce = false;
					} else {
						bForce = true;
					}
				} else {
					return;
				}

				pos++;
				String strLatestVersionCode = apkInfo[pos];
				int versionCode = Integer.parseInt(strLatestVersionCode);

				// Only a server version code above the installed one goes on: installed 24 with
				// field 2 = '25' offers the update, installed 25 does not.
				if (Utility.getAppVersionCode(guandan.this) < versionCode) {
					pos++;
					String strLatestVersionName = apkInfo[pos];
					pos++;
					String strLatestDownloadURL = apkInfo[pos];

					UpdateMsg updatemsg = new UpdateMsg();
					updatemsg.bForceUpdate = bForce;
					updatemsg.strLatestDownloadURL = strLatestDownloadURL;

					pos++;
					// Field 5, the tip text, is optional; its literal backslash-n pairs become
					// line breaks, and without it the UpdateMsg default text stays.
					if (apkInfo.length >= 6) {
						String strTipMsg = apkInfo[pos];
						strTipMsg = strTipMsg.replace("\\n", "\n");
						updatemsg.strTipMsg = strTipMsg;
					}

					// Connects only to read Content-Length for the later space check; on failure
					// apkSize stays 0, and an unknown length gives -1, so any free space then
					// passes.
					try {
						HttpURLConnection conn = null;
						URL url;

						url = new URL(updatemsg.strLatestDownloadURL);
						conn = (HttpURLConnection) url.openConnection();
						long fileLength = conn.getContentLength();
						conn.disconnect();
						updatemsg.apkSize = fileLength;
					} catch (Exception e) {
						Log.e("Ai", "sendCheckUpdate()获取文件大小失败!");
						e.printStackTrace();
					}

					Message msg = Message.obtain();
					// Also stored on the activity for the error dialogs of codes 5 and 6.
					bForceUpdate = bForce;
					if (bForceUpdate) {
						msg.what = 1;
					} else {
						msg.what = 0;
					}
					msg.obj = updatemsg;
					mHandler.sendMessage(msg);
				}
			}
		});
		t.start();
	}

	/**
	 * Shows the tip text with a later button and an update-now button; on a forced update the
	 * later button kills the process, and update-now hands off to updateClicked. It runs on the
	 * main thread through mHandler.
	 */
	public void showUpdate(final UpdateMsg updateMsg) {
		AlertDialog.Builder tipNewDialogBuilder = new AlertDialog.Builder(this);
		tipNewDialogBuilder.setMessage(updateMsg.strTipMsg);
		tipNewDialogBuilder.setTitle("更新提示").setNegativeButton("下次更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (updateMsg.bForceUpdate) {
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					}
				}).setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						updateClicked(updateMsg);
					}
				}).show();
	}

	private void updateClicked(final UpdateMsg updateMsg) {
		boolean canDown = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 获取空闲空间
			long availSpace = Utility.getSDcardAvailSpace() * 1024L * 1024L;
			if (availSpace > updateMsg.apkSize) {
				// Prepends the storage root to the field's current value, which must still be
				// '/Download/' here, giving '<root>/Download/'.
				strLocalDownloadFileName = Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ strLocalDownloadFileName;
				canDown = true;
			}
		}

		if (!canDown) {
			// Falls back to the app's own cache directory, checked the same way.
			strLocalDownloadFileName = this.getCacheDir().getAbsolutePath();
			long availSpace = Utility.getAvailableSpace(strLocalDownloadFileName) * 1024L * 1024L;
			if (availSpace > updateMsg.apkSize) {
				canDown = true;
			}
		}

		// With no room in either place, code 6 shows the error and nothing is downloaded.
		if (!canDown) {
			Message msg = Message.obtain();
			msg.what = 6;
			mHandler.sendMessage(msg);
		}

		if (canDown) {
			String strLatestDownloadURL = updateMsg.strLatestDownloadURL;
			// The file name is the URL text after its last '/', e.g. '<url>/game.apk' gives
			// 'game.apk'.
			String apkName = strLatestDownloadURL
					.substring(strLatestDownloadURL.lastIndexOf("/") + 1);

			strLocalDownloadFileName += "/";
			File dir = new File(strLocalDownloadFileName);
			// A failed mkdirs is only logged; the download still goes ahead.
			if (!dir.exists()) {
				// 尝试创建此目录
				if (!dir.mkdirs())
					Log.e("Ai", "创建文件夹失败");
			}
			strLocalDownloadFileName += apkName;
			File file = new File(strLocalDownloadFileName);
			try {
				file.createNewFile();
			} catch (IOException e1) {
				Log.e("Ai", "创建文件失败");
				e1.printStackTrace();
			}

			// chmod 644 makes the file world-readable so the installer, running as another app,
			// can open it from the private cache directory; the process is started but not waited
			// on.
			String[] command = { "chmod", "644", strLocalDownloadFileName };
			ProcessBuilder builder = new ProcessBuilder(command);
			try {
				builder.start();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Log.e("Ai", strLocalDownloadFileName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Code 2 goes out before the download so the toast and notification setup come
					// first; Utility.downLoadFile gets mHandler and the final path.
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
					Utility.downLoadFile(mHandler,
							updateMsg.strLatestDownloadURL,
							strLocalDownloadFileName);
				}
			}).start();
		}
	}

	private Cocos2dxGLSurfaceView mGLView;

	private static native void nativePayRet(int ret, int ctrlID, int nDiamond);

	@Override
	protected void onPause() {
		super.onPause();
		// The GL surface pauses and resumes with the activity, so rendering stops while it is in
		// the background.
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.e("Ai", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Carries one parsed server reply from the check thread to the dialog and download steps; the
	 * defaults stand when the reply omits the tip or the size lookup fails.
	 */
	class UpdateMsg {
		public String strLatestDownloadURL = "www.xxx.com";
		public String strTipMsg = "xxx msg";
		public boolean bForceUpdate = false;
		public long apkSize = 0;
	}

	private void addShortcut() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// The app name is the shortcut title, which hasShortCut and hasShortcut2 search for.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				this.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// Targets this activity with ACTION_MAIN so the shortcut starts the game.
		ComponentName comp = new ComponentName(getPackageName(),
				"com.valsaren.guandan.guandan");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(comp));

		ShortcutIconResource iconRes;
		iconRes = ShortcutIconResource.fromContext(this, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}

	/**
	 * 判断桌面是否已添加快捷方式
	 * 
	 * @param context
	 * @return 是否已存在快捷方式
	 */
	public static boolean hasShortCut(Context context) {
		String url = "";
		// The favorites provider is picked by SDK level: below Froyo the older launcher's
		// authority, otherwise launcher2's.
		int v = getSystemVersion();
		Log.e("Ai", "V:" + v);
		if (getSystemVersion() < Build.VERSION_CODES.FROYO) {
			url = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			url = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		ContentResolver resolver = context.getContentResolver();
		boolean result = false;
		Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
				new String[] { context.getString(R.string.app_name) }, null);
		// moveToFirst succeeds only when at least one favorite has the app name as its title.
		if (cursor != null && cursor.moveToFirst()) {
			result = true; // 查询到了指定的title

		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	private boolean hasShortcut2(Context context) {
		boolean isInstallShortcut = false;
		final ContentResolver cr = context.getContentResolver();
		final String AUTHORITY = "com.android.launcher2.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		// Same check against the launcher2 provider only, counting rows and matching the trimmed
		// app name.
		Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" },
				"title=?",
				new String[] { context.getString(R.string.app_name).trim() }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return 系统版本
	 */
	private static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
