/*
 * Static helpers for the device and the installed app: the network state, a pixel to sp
 * conversion, whether external storage is mounted, the installed version name, and a part-by-part
 * comparison of two dotted version strings.
 */
package com.braretix.mobile.leju_common.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/** 应用和设备信息工具 */
public class AppUtil {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnectNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 像素值转换为sp
	 */
	public static int px2sp(Context context, int pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds to the nearest whole number: 31 px at scaledDensity
		// 1.5 is 20.67, plus 0.5 is 21.17, giving 21.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean isExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 当前安装的版本名称
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package yields an empty string rather than null.
			return "";
		}
	}

	public static String getAppVersionNumber(Context context) {
		return getVersion(context);
	}

	/**
	 * 按点分隔的每一段数字比较两个版本号，返回较新的那个实例；相同时返回第二个。
	 */
	public static String versionCompare(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		// Parts compare as numbers and a missing part counts as 0, so 1.10 beats 1.9 and 1.0
		// equals 1; a part that isn't a number, the empty string included, makes parseInt throw.
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int part1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
			int part2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
			if (part1 != part2) {
				return part1 > part2 ? version1 : version2;
			}
		}
		return version2;
	}
}
