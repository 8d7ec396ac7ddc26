/*
 * Build-wide constants: a debug flag, the device platform name and the APK file name.
 */
package com.braretix.mobile.chinaqi.common;

public class AppConstant {

	public static final boolean DEBUG = true;
	
	/**软件系统信息*/
	public static final String DEVICE = "android";
	
	/**APK文件名*/
	public static final String APP_APK_NAME = "leju_chinaqi.apk";

}
