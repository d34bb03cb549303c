/*
 * Runs a launch screen that either forwards at once to CGHallListActivity when DataCenter already
 * holds loaded data, or shows a LogoView with a progress bar while a recommendation list is
 * obtained. The list comes from FirstThread or, when Configs.quickEnter is set, from the built-in
 * sample in createJSONObj. Results come back through two Handlers created in onCreate:
 * progressHandler moves the bar or raises a network-error dialog, and mHandler parses
 * recommendation and gallery JSON into DataCenter's shared lists. The recommendation message is
 * the one that calls startAct. At launch, if both manifest ids are present, an open event is sent
 * to a server on a separate thread.
 */
package jalvatra.gamehall.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.ProgressBar;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.RecommendGalleryInfo;
import jalvatra.gamehall.config.Configs;
import jalvatra.gamehall.config.Consts;
import jalvatra.gamehall.sdk.thread.FirstThread;
import jalvatra.gamehall.sdk.view.LogoView;
import jalvatra.gamehall.utils.common.MyLog;
import jalvatra.gamehall.utils.common.PersonalDataStoreUtil;
import jalvatra.gamehall.utils.common.Utility;
import jalvatra.gamehall.utils.ui.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGHallSDKActivity extends Activity {
	/**
	 * Sent as the hallversion query parameter in logOpen.
	 */
	private static final String HALLSDK_VERSIONCODE = "1";
	ProgressBar progressBar;
	private LogoView logo;

	/**
	 * Message what codes. The first two are handled by progressHandler and the two recommend codes
	 * by mHandler. WhatTipUpdate shares the value 1 with typeHandlerProgress, so the two can only
	 * be told apart by which Handler receives them.
	 */
	public static final int typeHandlderNetErr = -1;
	protected static final int typeHandlerProgress = 1;
	public static final int WhatRecommendList = 2;
	public static final int WhatRecommendGalleryList = 3;
	protected static final int WhatActList = 4;
	protected static final int WhatActInfo = 5;
	protected static final int WhatLogin = 6;
	protected static final int WhatCover = 7;
	protected static final int WhatTipUpdate = 1;
	/**
	 * Assigned only in the not-yet-loaded branch of onCreate, so it stays null when that method
	 * forwards straight away.
	 */
	public Handler mHandler;

	FirstThread progressThread;
	int curIndex = -1;
	private String gameHallPackageName = "jalvatra.gamehall";
	/**
	 * Read from the launching intent; when true, startAct treats an empty recommendation list as a
	 * network failure.
	 */
	boolean isRestart=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which the not-loaded branch
		// calls later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent in=this.getIntent();
		if(in!=null)
		{
			isRestart=in.getBooleanExtra("isRestart", false);
			// The open event is logged only when neither metadata id is empty.
			final String gameId = DataCenter.getInstance().getMetaData(this,"jalvatra.gamehall.gameId");
			final String marketId = DataCenter.getInstance().getMetaData(this,"jalvatra.gamehall.marketId");
			if(StringUtil.isEmpty(gameId)
					||StringUtil.isEmpty(marketId))
			{
				MyLog.e("Ai", "some is empty");
			}else
			{
				logOpen(marketId, gameId);
			}
		}
		// Stores the screen size in DataCenter before any following activity starts.
		initWidthHeight();
	
		// Loaded data means no progress screen is needed: go on at once and close this activity.
		if (DataCenter.isDataLoaded()) {
			startAct();
			finish();

		} else {

			logo = new LogoView(this);
			setContentView(logo);
			progressBar = logo.progressBar;
			progressBar.setProgress(0);
			// Both handlers are created on the main thread, so the messages they receive are
			// handled on the UI thread, where the bar and dialogs can be touched; arg1 carries the
			// progress value.
			progressHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case typeHandlderNetErr:
						handlerNetErr();
						break;
					case typeHandlerProgress:
						progressBar.setProgress(msg.arg1);
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}

			};
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// A recommendation list fills DataCenter and then moves on to the list screen;
					// a gallery list only fills data.
					case WhatRecommendList:
						JSONObject obj = (JSONObject) msg.obj;
						setRecommendData(obj);
						startAct();
						break;
					case WhatRecommendGalleryList:
						JSONObject obj1 = (JSONObject) msg.obj;
						setRecommendGalleryData(obj1);
						break;

					default:
						break;
					}

				};
			};
			// quickEnter skips the network: the fixed sample is parsed and the list screen opens
			// without starting any thread.
			if (Configs.quickEnter) {
				setRecommendData(createJSONObj());
				startAct();
			} else {
				// FirstThread gets this activity and the restart flag.
				progressThread = new FirstThread(this,isRestart);
				progressThread.start();
			}
		}

	}
	// Reports the open event with device and user info on a background thread
	public void logOpen(String marketId,String gameId)
	{
		// Device and user values go through Uri.encode so they can sit in the query string; the OS
		// level and the constants are appended raw.
		final String url="http://api.example/ajax_data/checkopen.ashx"+"?mac="+Uri.encode(DataCenter.getInstance().getMAC(this))+
	 "&imsi="+Uri.encode(DataCenter.getInstance().getIMSI(this))+
	 "&imei="+Uri.encode(DataCenter.getInstance().getIMEI(this))+
	 "&iccid="+Uri.encode(DataCenter.getInstance().getICCID(this))+
	 "&osversion="+Build.VERSION.SDK_INT+
	 "&hallversion="+HALLSDK_VERSIONCODE+
	 "&cguserid="+Uri.encode(PersonalDataStoreUtil.getUserCGID(this))+
	 "&iplayid="+Uri.encode(PersonalDataStoreUtil.getUserEgameID(this))+
	 "&halltypeid="+"2"+
	 "&gameid="+Uri.encode(gameId)+
	 "&marketid="+Uri.encode(marketId);
 // Network I/O runs off the main thread; the response is only logged and is never passed back to
 // the activity.
 new Thread()
{
	@Override
	public void run()
	{
		String s = Utility
		.getResultFromURL1(url);
		MyLog.e("Ai", "cgsdk logopen:"+s);

	}

}.start();

	}

	/**
	 * Measures only when DataCenter holds a zero width or height, so a size stored earlier is
	 * kept.
	 */
	public void initWidthHeight() {
		if (DataCenter.getInstance().getW() == 0|| DataCenter.getInstance().getH()== 0) {
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			DataCenter.getInstance().initWidthHeight(dm.widthPixels,dm.heightPixels);

		}
		
	}

	/**
	 * The single button closes the activity and then calls DataCenter.purgeData.
	 */
	private void handlerNetErr() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						DataCenter.purgeData();

					}
				}).setTitle("提示").setMessage("网络异常了,请检查网络连接!");
		Dialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * True when the user is not logged in, or when the IMSI saved earlier differs from the current
	 * one ignoring case, for example after a SIM change.
	 */
	public boolean shouldLogin() {
		String savedIMSI = PersonalDataStoreUtil.getSavedIMSI(this);
		return !PersonalDataStoreUtil.isUserLogin(this)||!savedIMSI.equalsIgnoreCase(DataCenter.getInstance().getIMSI(this));

	};

	private void startAct() {

		// A restart that produced no recommendations is reported as a network error instead of
		// opening an empty list.
		if(isRestart&&DataCenter.getInstance().getCGRecommendInfoList().size()==0)
		{
			handlerNetErr();
		}else
		{
		Intent in = new Intent(this, CGHallListActivity.class);
		// The class name is forwarded only when the launching intent carries the
		// Consts.PACKAGENAME extra; the value itself comes from that intent's activityClassName
		// extra.
		if (this.getIntent().getStringExtra(Consts.PACKAGENAME) != null) {
			in.putExtra("activityClassName",	this.getIntent().getStringExtra("activityClassName"));
		}
		startActivity(in);
		finish();}
		

	}


	public Handler progressHandler;

	/**
	 * desc adapter for first act data
	 * 
	 * @param jsObj
	 */
	private void setRecommendGalleryData(JSONObject jsObj) {
		// Each appimg element becomes a RecommendGalleryInfo appended to DataCenter's shared list,
		// which is not cleared first. A missing appimg key throws JSONException, which is printed.
		// A bad element stops the loop, but entries appended before it stay.
		try {
			JSONArray arr = jsObj.getJSONArray("appimg");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject gameObj = arr.getJSONObject(i);
					if (gameObj != null) {
						RecommendGalleryInfo galleryInfo = new RecommendGalleryInfo(
								gameObj);
						DataCenter.getInstance().getCGRecommendGalleryList()
								.add(galleryInfo);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * desc adapter for first act data
	 * 
	 * @param jsObj
	 */
	private void setRecommendData(JSONObject jsObj) {
		try {
			// Entries from gameinfoarr are appended to DataCenter's shared recommendation list,
			// which is not cleared first; on JSONException the entries already added stay.
			JSONArray arr = jsObj.getJSONArray("gameinfoarr");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject gameObj = arr.getJSONObject(i);
					if (gameObj != null) {
						CGRecommendInfo gameInfo = new CGRecommendInfo(gameObj);
						DataCenter.getInstance().getCGRecommendInfoList()
								.add(gameInfo);
					}
				}

				// Runs after all entries are added, so any recommended entry for the hall's own
				// package is dropped once that package is installed.
				if (DataCenter.getInstance().isInstalled(gameHallPackageName,
						this))// 已经安装,删除推荐列表里的大厅
					DataCenter.getInstance().deleCGCGRecommendInfoByPackageName(
							gameHallPackageName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one sample entry with the same keys the recommendation entries use; a failed put is
	 * printed and the partly filled object is still returned.
	 */
	private JSONObject crateHall() {
		JSONObject gameObj = new JSONObject();
		try {
			gameObj.put("gameid", "122");
			gameObj.put("gamename", "中游棋牌");
			gameObj
					.put(
							"introduction",
							"中游棋牌1.3.0版本全新登场:1.新增无网络情况下的离线模式2.游戏介绍页面增加游戏的截图3.退出大厅时增加更多游戏选择4.修复游戏图标显示出错等Bug亲,赶快升级体验吧!!");
			gameObj.put("versionname", "1.3.0");
			gameObj.put("versioncode", "8");
			gameObj
					.put("launchclassname",
							"jalvatra.gamehall.LogoActivity");
			gameObj.put("filesize", "376888");
			gameObj.put("isplugin", "true");
			gameObj
					.put(
							"downloadapkurl",

							"http://dl.example/download/test/cghall0619_test_db_v1.2.apk");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameObj;
	}

	/**
	 * Builds the offline sample for quickEnter, an object whose gameinfoarr holds five entries.
	 * The first four are added to the array inside their own try blocks, so one whose put throws
	 * is left out. The fifth is added after its try block either way.
	 */
	public JSONObject createJSONObj() {
		String gameId = "gameid";
		String gameName = "gamename";
		String packageName = "packagename";
		String introduction = "introduction";
		String downloadURL = "downloadapkurl";
		String iconurl = "iconurl";
		// Three icon addresses shared by the five entries; the first and fifth entries use the
		// first address, and the third and fourth share the last one.
		String iconurl1 = "http://static.mumayi.com/images/mumayia.jpg";
		String iconurl3 = "http://static.mumayi.com/images/mumayib.jpg";
		String iconurl2 = "http://static.mumayi.com/images/mumayic.jpg";
		JSONArray jsArr = new JSONArray();
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put(gameId, "122");
			jsObj.put(gameName, "guandan");
			jsObj.put(packageName, "com.valsaren.gd");
			jsObj.put(introduction, "guandan");
			jsObj.put("versionname", "2.0.1");
			jsObj.put("versioncode", "2");
			jsObj.put("launchclassname", "com.valsaren.gd.Gd");
			jsObj.put("filesize", "376888");
			jsObj.put("isplugin", "true");
			jsObj
					.put(
							downloadURL,
							"http://apkd.mumayi.com/2013/03/14/27/273711/guandan_V2.3_mumayi_b158d.apk");
			jsObj.put(iconurl, iconurl1);

			jsArr.put(jsObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsObj1 = new JSONObject();
		try {
			jsObj1.put(gameId, "119");
			jsObj1.put(gameName, "xzdd");
			jsObj1.put(packageName, "com.valsaren.xzdd");
			jsObj1.put("launchclassname", "com.valsaren.xzdd.Xzdd");
			jsObj1.put(introduction, "血战到底");
			jsObj1.put("versionname", "2.0.1");
			jsObj1.put("versioncode", "2");
			jsObj1.put("filesize", "376888");
			jsObj1
					.put(
							downloadURL,
							"http://apkc.mumayi.com/2013/01/26/27/273783/sichuanmajiang_V2.0_mumayi_5a75d.apk");
			jsObj1.put(iconurl, iconurl2);

			jsArr.put(jsObj1);

		} catch (JSONException e) {

		}
		JSONObject jsObj2 = new JSONObject();
		try {
			jsObj2.put(gameId, "3");
			jsObj2.put(gameName, "木蚂蚁电子市场Mini版");
			jsObj2.put(packageName, "com.mumayi.market3g.ui");
			jsObj2.put(introduction, "木蚂蚁电子市场Mini版 introduction");
			jsObj2.put("versionname", "2.0.1");
			jsObj2.put("versioncode", "3");
			jsObj2.put("filesize", "376888");
			jsObj2.put("isplugin", "flase");
			jsObj2
					.put(
							downloadURL,
							"http://apka.mumayi.com/2012/10/24/22/229050/mumayidianzishichangMiniban_V1.2.1_mumayi_63fc2.apk");
			jsObj2.put(iconurl, iconurl3);

			jsArr.put(jsObj2);

		} catch (JSONException e) {

		}
		JSONObject jsObj3 = new JSONObject();
		try {
			jsObj3.put(gameId, "130");
			jsObj3.put(gameName, "RE管理器汉化版");
			jsObj3.put(packageName, "com.speedsoftware.rootexplorer");
			jsObj3.put(introduction, "RE管理器汉化版 宝鸡挖坑");
			jsObj3.put("versionname", "1.0.1");
			jsObj3.put("versioncode", "2");
			jsObj3.put("filesize", "436290");
			jsObj3
					.put(
							downloadURL,
							"http://apkc.mumayi.com/20/204511/REguanliqihanhuabanRootExplorer_V2.21.1_mumayi_aa6c7.apk");
			jsObj3.put(iconurl, iconurl3);

			jsArr.put(jsObj3);

		} catch (JSONException e) {

		}

		JSONObject jsObj4 = new JSONObject();
		try {
			jsObj4.put(gameId, "132");
			jsObj4.put(gameName, "条码扫描");
			jsObj4.put(packageName, "com.google.zxing.android");
			jsObj4.put(introduction, "二维码条码扫描器");
			jsObj4.put("versionname", "1.2.1");
			jsObj4.put("versioncode", "4");
			jsObj4.put("filesize", "714203");
			jsObj4
					.put(
							downloadURL,
							"http://apkb.mumayi.com/2012/11/01/2/25295/erweimatiaomasaomiaoqiBarcodeScanner_V4.6.5_mumayi_711dc.apk");
			jsObj4.put(iconurl, iconurl1);
		} catch (JSONException e) {

		}
		jsArr.put(jsObj4);

		JSONObject retObj = new JSONObject();
		try {
			retObj.put("gameinfoarr", jsArr);
		} catch (JSONException e) {

		}
		return retObj;
	}

	/**
	 * Field holder for update-prompt details: download address, tip text, forced flag, size and
	 * server version code, all preset to default values.
	 */
	public static class UpdateMsg {
		public String strLatestDownloadURL = "www.xxx.com";

		public String strTipMsg = "xxx msg";
		public boolean bForceUpdate = false;
		public long apkSize = 0;
		public int serverVersionCode = 1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Prints each key press to standard output, then keeps the default handling, so Back still
		// closes the activity.
		System.out.println("onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
}
