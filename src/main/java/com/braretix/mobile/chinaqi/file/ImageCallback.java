/*
 * Receives a loaded bitmap together with the URL it was requested for.
 */
package com.braretix.mobile.chinaqi.file;

import android.graphics.Bitmap;

public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String url);
}
