/*
 * Process-wide singleton holding hall state: the screen size set by initWidthHeight, and two
 * recommendation lists that callers fill through the returned live lists. Device identifiers and
 * meta-data are read from system services on each call rather than cached. purgeData drops the
 * instance, so the next getInstance creates a fresh one with zero size and empty lists.
 */
package jalvatra.gamehall.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.RecommendGalleryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 大厅数据中心: 设备信息, 屏幕尺寸, 推荐游戏列表
 */
public class DataCenter {
	private static DataCenter instance;

	private int w;
	private int h;
	private final List<CGRecommendInfo> recommendInfoList = new ArrayList<CGRecommendInfo>();
	private final List<RecommendGalleryInfo> recommendGalleryList = new ArrayList<RecommendGalleryInfo>();

	/**
	 * Lazy creation is synchronized; references taken before purgeData keep pointing at the old
	 * instance.
	 */
	public static synchronized DataCenter getInstance() {
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	/** 推荐列表已加载 */
	public static boolean isDataLoaded() {
		// Loaded means the recommendation list is non-empty; the gallery list does not count, and
		// this call creates the instance if needed.
		return !getInstance().recommendInfoList.isEmpty();
	}

	/** 清除已加载的数据 */
	public static synchronized void purgeData() {
		instance = null;
	}

	/** 应用的meta-data, 没有时返回null */
	public String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(name) == null) {
				return null;
			}
			// Non-string values come back as their String.valueOf text, e.g. integer meta-data 122
			// gives 122.
			return String.valueOf(info.metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private TelephonyManager phone(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getIMSI(Context context) {
		// Values come straight from TelephonyManager; with no SIM, the subscriber ID is null.
		return phone(context).getSubscriberId();
	}

	public String getIMEI(Context context) {
		return phone(context).getDeviceId();
	}

	public String getICCID(Context context) {
		return phone(context).getSimSerialNumber();
	}

	public String getMAC(Context context) {
		// Uses the application context, so the WifiManager is not tied to an activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public void initWidthHeight(int w, int h) {
		this.w = w;
		this.h = h;
	}

	/**
	 * Returns the internal list itself, so callers' edits change the shared state.
	 */
	public List<CGRecommendInfo> getCGRecommendInfoList() {
		return recommendInfoList;
	}

	public List<RecommendGalleryInfo> getCGRecommendGalleryList() {
		return recommendGalleryList;
	}

	/**
	 * Flag 0 asks for no extra package details; only the presence of the package is tested,
	 * through the exception.
	 */
	public boolean isInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 从推荐列表中删除包名为packageName的游戏 */
	public void deleCGCGRecommendInfoByPackageName(String packageName) {
		// Iterator.remove lets every matching entry be dropped during the walk; packageName must
		// not be null.
		Iterator<CGRecommendInfo> it = recommendInfoList.iterator();
		while (it.hasNext()) {
			if (packageName.equals(it.next().packageName)) {
				it.remove();
			}
		}
	}
}
