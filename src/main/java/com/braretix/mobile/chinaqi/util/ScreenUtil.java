/*
 * Captures a view into a bitmap on the calling thread, then writes it as a PNG into a
 * package-named folder under external storage's Android/data on an AsyncTask, reporting each stage
 * through a PreAndPostListener. The listener is used without a null check, so
 * setPreAndPostListenter must be called before screenShot. Also gives the default display's width
 * and height.
 */
package com.braretix.mobile.chinaqi.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.braretix.mobile.chinaqi.air.PreAndPostListener;
import com.braretix.mobile.leju_common.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenUtil {
	
	private static String FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data";
	private PreAndPostListener mListener;
	
	public ScreenUtil() {
		
	}
	
	public void setPreAndPostListenter(PreAndPostListener listener) {
		mListener = listener;
	}
	
	public void screenShot(Activity activity, View view) {
		// Without external storage only onError is called and no task starts.
		if(!AppUtil.isExistSDCard()) {
			mListener.onError();
			return;
		}
		File fileDir = new File(FILE_PATH + File.separator + view.getContext().getPackageName());
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		final File f = new File(fileDir, "screenShot.bmp");
		// The view must already be measured; a zero width or height makes createBitmap throw.
		Bitmap bm = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);

		view.draw(canvas);

		final Bitmap bitmap = bm;
		new AsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();
				mListener.onPre();
			};

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result != null) {
					mListener.onError();
					return;
				}
				mListener.onSuss(f.getAbsoluteFile());
			}

			@Override
			protected Object doInBackground(Object... params) {
				// This callback runs on the worker thread, not the UI thread.
				mListener.onBackgroud();
				if (f.exists()) {
					f.delete();
				}
				
				FileOutputStream fos = null;
				try {
					f.createNewFile();
					fos = new FileOutputStream(f);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] b = baos.toByteArray();
					fos.write(b);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException closeError) {
					}
					// The exception doubles as the failure flag: onPostExecute treats any non-null
					// result as an error and a null result as success.
					return e;
				}
				
				return null;
			}
		}.execute();
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}
}
