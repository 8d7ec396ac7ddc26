/*
 * Keeps one Typeface loaded from a bundled font asset; initTypeface must run before
 * getWQYTypeface, which otherwise returns null.
 */
package com.braretix.mobile.chinaqi.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体工具
 * 
 */
public class FontUtil {

	private static Typeface mTypeface;
	private FontUtil() {};
	
	public static Typeface getWQYTypeface() {
		return mTypeface;
	}
	
	public static void initTypeface(Context context) {
		mTypeface = Typeface.createFromAsset(context.getAssets(), "font/wqy-microhei.ttc");
	}
}
