/*
 * Shows toasts from either a text or a string resource id, both using one shared duration.
 */
package com.braretix.mobile.leju_common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * A static field, so all calls use the short length.
	 */
	private static int duration = Toast.LENGTH_SHORT;
	
	/**
	 * 显示消息
	 * @param context
	 * @param msg
	 */
	public static void show(Context context, String msg){
		Toast.makeText(context, msg, duration).show();
	}
	
	public static void show(Context context, int msgId){
		Toast.makeText(context, msgId, duration).show();
	}
	
}
