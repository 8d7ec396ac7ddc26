/*
 * App-wide settings: update file name, 30000 ms timeouts, app name, device label and source ID.
 */
package com.braretix.mobile.leju_common.common;

/** 本应用中常量 */
public class AppConstant {
	
	/**
	 * Not final; when true, the download service logs its URL.
	 */
	public static boolean DEBUG = true;
	/** 更新软件apk名称 */
	public static final String APP_APK_NAME = "chinaqi.apk";
	
	/** 超时时间 */
	public static final int TIMEOUT_CONNECTION = 30 * 1000;
	public static final int TIMEOUT_SOCKET = 30 * 1000;
	public static final String APP_NAME = "帝都空气质量";
	public static final String DEVICE = "Android";
	public static final String APP_SOURCE_ID = "YOUR_APP_SOURCE_ID";
	
	
}
