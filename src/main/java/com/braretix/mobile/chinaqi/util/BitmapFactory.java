/*
 * Loads one of six background drawables for levels 0 to 5 and scales it to the screen height,
 * keeping its aspect ratio. Every scaled result is kept in a static field, and the no-level getter
 * returns that last bitmap, or level 0 when none exists yet.
 */
package com.braretix.mobile.chinaqi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.braretix.mobile.chinaqi.R;

public class BitmapFactory {
	
	static Bitmap bm = null;

	public static Bitmap getBitmap(Context context) {
		return bm == null ? getBitmap(context, 0) : bm;
	}
	public static Bitmap getBitmap(Context context, int level) {
		int id = 0;
		switch (level) {
		case 0:
			id = R.drawable.bg_s;
			break;
		case 1:
			id = R.drawable.bg_a;
			break;
		case 2:
			id = R.drawable.bg_b;
			break;
		case 3:
			id = R.drawable.bg_c;
			break;
		case 4:
			id = R.drawable.bg_d;
			break;
		case 5:
			id = R.drawable.bg_e;
			break;
		default:
			break;
		}
		return compressBitmap(context, id);
	}
	
	public static Bitmap compressBitmap(Context context, int id) {
		bm = ((BitmapDrawable) (context.getResources().getDrawable(id))).getBitmap();
		// The context is cast, so callers must pass an Activity.
		int screenHeight = ScreenUtil.getScreenHeight((Activity) context);
		// The factor keeps the aspect ratio: a 480x800 drawable on a 1280-pixel screen gives 1.6
		// and a 768x1280 result.
		float factor = (float) screenHeight / bm.getHeight();
		int bmWidth = (int) (bm.getWidth() * factor);
		bm = Bitmap.createScaledBitmap(bm, bmWidth, screenHeight, false);
		return bm;
	}

}
