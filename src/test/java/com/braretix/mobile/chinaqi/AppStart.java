package com.braretix.mobile.chinaqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import com.braretix.mobile.chinaqi.air.MonitoringActivity;
import com.braretix.mobile.chinaqi.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, not a test: Robolectric stands in for the phone. It launches MonitoringActivity as
 * the launcher does, with the SD card mounted, runs the main looper until the screen settles and
 * the background work is done, prints the texts the screen shows and writes target/screen.png.
 * On a fresh phone nothing is stored yet, so it taps refresh once, as a first user would, and
 * follows the screen the app restarts into.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi") // a 480x800 phone, the screen the layout's numbers were made for
public class AppStart extends Phone {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.braretix.mobile.chinaqi", MonitoringActivity.class.getName());
		Activity screen = Robolectric.buildActivity(MonitoringActivity.class, launcher).setup().get();
		settle(3000);
		print("launched", screen);
		if (PreferenceUtil.get(screen).getAqi() == null) {
			screen.findViewById(R.id.fl_monitor_refresh).performClick();
			settle(500);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(MonitoringActivity.class, next).setup().get();
				settle(3000);
				print("after refresh", screen);
			}
		}
		View window = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// drawn as the phone's frames draw it, at the looper clock's time: the first frame starts
		// the screen's fade-in animations, the picture is the frame after they end
		for (int frame = 0; frame < 2; frame++) {
			ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			window.draw(new Canvas(picture));
			settle(3000);
		}
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	static void print(String when, Activity screen) {
		System.out.println("== screen, " + when + ": " + String.join(" | ", texts(screen.getWindow().getDecorView())));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
		}
	}
}
