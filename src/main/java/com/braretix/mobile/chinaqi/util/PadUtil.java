/*
 * Decides whether the device counts as a tablet from the size class of its screen.
 */
package com.braretix.mobile.chinaqi.util;

import android.content.Context;
import android.content.res.Configuration;

/** 平板判断 */
public class PadUtil {

	/**
	 * 屏幕尺寸为large及以上时视为平板
	 */
	public static boolean isPad(Context context) {
		// The mask keeps only the size bits of screenLayout, which also carries other flags.
		int screenSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
