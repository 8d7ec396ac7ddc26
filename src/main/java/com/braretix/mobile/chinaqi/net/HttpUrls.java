/*
 * Holds the fixed server endpoints and request limits as constants: the current air data URL, the
 * version check and app list addresses, 30000 ms timeouts and a repeat count of three.
 */
package com.braretix.mobile.chinaqi.net;

/** 网络URL地址 */
public class HttpUrls {
	
	public static final String CURRENT_URL = "http://api.airquality.example/chinaqi/v1/timeline/current";
	
	public static final int TIMEOUT_CONNECTION = 30 * 1000;// 超时时间
	public static final int TIMEOUT_SOCKET = 30 * 1000;// 超时时间
	public static final int MAX_REPEAT_COUNT = 3; // 最大重复请求次数
	
	/** 检查版本更新地址 */
	public static final String CHECK_VERSION_URL = "http://api.airquality.example/notifier/version/chinaqiapp";
	
	/** 推荐应用地址 */
	public static final String RECOMMEND_APP_URL = "http://api.airquality.example/notifier/apps/chinaqi";
	
}
