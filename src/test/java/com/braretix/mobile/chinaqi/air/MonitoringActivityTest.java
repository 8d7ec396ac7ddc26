/*
 * Drives MonitoringActivity under Robolectric against the loopback server. The tests cover how a
 * stored reading is shown, how refresh fetches, saves and restarts onto the new reading, how
 * failures are reported, how sharing builds its text and screenshot, and when a newer version is
 * offered. Each test seeds state through PreferenceUtil, the server's answers or shadowed system
 * services before launching, then calls settle so background work finishes before it asserts.
 */
package com.braretix.mobile.chinaqi.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braretix.mobile.chinaqi.LoopbackServer;
import com.braretix.mobile.chinaqi.Phone;
import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.util.PreferenceUtil;
import com.braretix.mobile.chinaqi.util.ScreenUtil;
import com.braretix.mobile.leju_common.service.DownloadSoftService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MonitoringActivityTest extends Phone {

	/**
	 * Server paths the activity asks for: the current reading and the version check.
	 */
	static final String CURRENT = "/chinaqi/v1/timeline/current";
	static final String VERSION = "/notifier/version/chinaqiapp";
	@Rule
	public LoopbackServer server = new LoopbackServer();

	/**
	 * Builds a version reply whose two download addresses point at the same apk on the test host.
	 */
	static String version(String latest) {
		return "{\"latest_version\":\"" + latest + "\",\"web_url\":\"http://api.airquality.example/files/chinaqi.apk\","
				+ "\"app_url\":\"http://api.airquality.example/files/chinaqi.apk\"}";
	}

	/**
	 * Limits the collected texts to the monitor panel's subtree.
	 */
	static List<String> monitorTexts(MonitoringActivity activity) {
		return texts(activity.findViewById(R.id.ll_mornitor));
	}

	/**
	 * setupActivity runs the activity up to resumed; settle(0) then lets the launch's background
	 * work, such as the version check, finish before the caller looks.
	 */
	static MonitoringActivity launch() throws Exception {
		MonitoringActivity activity = Robolectric.setupActivity(MonitoringActivity.class);
		settle(0);
		return activity;
	}

	/**
	 * A reading with a fixed PM2.5 index, ozone status and date string, so assertions can match
	 * the shown texts and time by pattern.
	 */
	static AirQualityBean reading(String aqi, String status, String ozoneIndex, String ozoneChroma) {
		AirQualityBean bean = new AirQualityBean();
		bean.setAqi(aqi);
		bean.setAqi_status(status);
		bean.setPm25_index("121");
		bean.setOzone_index(ozoneIndex);
		bean.setOzone_chroma(ozoneChroma);
		bean.setOzone_status("良好");
		bean.setDate("1797379200");
		return bean;
	}

	/**
	 * Collects a view and all its descendants depth-first, hidden ones included, unlike texts.
	 */
	static void views(View view, List<View> into) {
		into.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	@Test
	public void launchShowsTheStoredReadingAtItsLevel() throws Exception {
		// Saved before launch so the activity renders from storage; aqi 160 is expected to pick
		// the bg_c_result colour and the face_c drawable.
		PreferenceUtil.save(RuntimeEnvironment.getApplication(), reading("160", "中度污染", "12", "9"));
		MonitoringActivity activity = launch();

		View monitor = activity.findViewById(R.id.ll_mornitor);
		List<String> texts = texts(monitor);
		// The ozone index and concentration appear joined as the single text 12|9.
		assertTrue(texts.toString(), texts.containsAll(List.of("160", "中度污染", "121", "12|9", "美国驻华大使馆")));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("2026-12-1\\d \\d\\d:00")));
		List<View> views = new ArrayList<View>();
		views(monitor, views);
		int level3 = activity.getResources().getColor(R.color.bg_c_result);
		// Any view in the panel with a plain colour background equal to bg_c_result passes; which
		// view carries it is left open.
		assertTrue(views.stream().anyMatch(v -> v.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) v.getBackground()).getColor() == level3));
		assertTrue(views.stream().anyMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.face_c));
	}

	@Test
	public void launchWithNothingStoredStillOpens() throws Exception {
		MonitoringActivity activity = launch();
		// With nothing stored the refresh button is still shown and the activity does not finish
		// itself.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_monitor_refresh).getVisibility());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void refreshSavesTheServersReadingAndRestartsOntoIt() throws Exception {
		// A reply with every reading field filled; compare the partial reply in the failure test.
		server.answer(CURRENT, "{\"date\":\"1797379200\",\"aqi\":\"42\",\"aqi_status\":\"优\",\"pm25_index\":\"30\","
				+ "\"ozone_index\":\"0\",\"ozone_chroma\":\"0\",\"ozone_status\":\"臭氧良好\"}");
		MonitoringActivity activity = launch();

		activity.findViewById(R.id.fl_monitor_refresh).performClick();
		// Checked before settling: the click swaps the refresh button for the progress bar at
		// once, before any reply arrives.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_monitor_refresh).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_monitor_refresh).getVisibility());
		settle(0);

		assertEquals("42", PreferenceUtil.get(activity).getAqi());
		// A successful refresh finishes this activity and starts a new one; building it from the
		// captured intent shows whether it displays the saved reading.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		MonitoringActivity next = Robolectric.buildActivity(MonitoringActivity.class, restart).setup().get();
		assertTrue(monitorTexts(next).containsAll(List.of("42", "优", "30", "臭氧良好")));
	}

	/**
	 * After a failed refresh: the no-network toast is shown, the button is back, the progress bar
	 * is hidden, the activity stays open and no reading is stored.
	 */
	static void assertRefreshFailed(MonitoringActivity activity) {
		assertEquals(activity.getString(R.string.no_net_connect), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_monitor_refresh).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_monitor_refresh).getVisibility());
		assertFalse(activity.isFinishing());
		assertNull(PreferenceUtil.get(activity).getAqi());
	}

	@Test
	public void refreshWithoutANetworkToastsAndAsksNothing() throws Exception {
		// A null active network makes the connectivity check fail, so no request should reach the
		// server.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		MonitoringActivity activity = launch();
		activity.findViewById(R.id.fl_monitor_refresh).performClick();
		settle(0);
		assertRefreshFailed(activity);
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void refreshWithAReplyThatIsNotAReadingToasts() throws Exception {
		// A reply with only a date and aqi must count as a failure, just like the unreachable
		// server below.
		server.answer(CURRENT, "{\"date\":\"1797379200\",\"aqi\":\"42\"}");
		MonitoringActivity activity = launch();
		activity.findViewById(R.id.fl_monitor_refresh).performClick();
		settle(0);
		assertRefreshFailed(activity);

		// Stopping the server makes the second refresh fail to connect; resetting the toasts
		// ensures the check sees a new one.
		server.stop();
		ShadowToast.reset();
		activity.findViewById(R.id.fl_monitor_refresh).performClick();
		settle(0);
		assertRefreshFailed(activity);
	}

	@Test
	public void shareSendsTheReadingWithAPictureOfTheScreen() throws Exception {
		// Mounted storage lets the screenshot be written; without it nothing is sent, as the next
		// test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PreferenceUtil.save(RuntimeEnvironment.getApplication(), reading("160", "中度污染", "0", "0"));
		MonitoringActivity activity = launch();

		activity.findViewById(R.id.fl_monitor_share).performClick();
		// The progress dialog appears as soon as the click happens and must be gone once the share
		// work has finished.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		settle(0);

		assertFalse(loading.isShowing());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text begins with the shown time and carries the aqi, status, PM2.5 index and ozone
		// status; anything may follow the dashes.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
				send.getStringExtra(Intent.EXTRA_TEXT).matches("2026-12-1\\d \\d\\d:00 #北京空气质量#播报：空气质量指数:160\\(中度污染\\);"
						+ "PM2.5指数:121;臭氧指数及浓度：良好 -- .*"));
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The picture is passed as a file URI under the app's folder in external storage, and the
		// file must not be empty.
		assertEquals("file", picture.getScheme());
		File file = new File(picture.getPath());
		assertTrue(file.getPath(), file.getPath().endsWith("/Android/data/com.braretix.mobile.chinaqi/screenShot.bmp"));
		assertTrue(file.length() > 0);
	}

	@Test
	public void shareWithoutAnSdCardOrAWritablePictureSendsNothingAndClosesItsDialog() throws Exception {
		PreferenceUtil.save(RuntimeEnvironment.getApplication(), reading("160", "中度污染", "0", "0"));
		MonitoringActivity activity = launch();
		activity.findViewById(R.id.fl_monitor_share).performClick();
		settle(0);
		// First pass: storage is not mounted, so no chooser starts.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a folder where the picture goes (under the storage the class found first): it can't be written
		File picture = new File(ReflectionHelpers.<String>getStaticField(ScreenUtil.class, "FILE_PATH"), "com.braretix.mobile.chinaqi/screenShot.bmp");
		// The child x keeps the directory non-empty; cleanup deletes it first, since a directory
		// can be deleted only when empty.
		assertTrue(new File(picture, "x").mkdirs());
		activity.findViewById(R.id.fl_monitor_share).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		settle(0);
		assertTrue(new File(picture, "x").delete() && picture.delete());
		assertFalse(loading.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsDownloadStartedOnRequest() throws Exception {
		// Version 1.1 against the installed 1.0 should bring up the offer at launch.
		server.answer(VERSION, version("1.1"));
		launch();
		// The check sends the installed version and the device type as query parameters.
		assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith(VERSION + "?")
				&& r.contains("version=1.0") && r.contains("device=Android")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().matches("(?s).*v1\\.1.*v1\\.0"));
		// Declining closes the dialog and starts no download service.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// A second launch offers again, and accepting starts DownloadSoftService with the reply's
		// web_url as an extra.
		MonitoringActivity again = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(0);
		Intent download = shadowOf(again).getNextStartedService();
		assertEquals(DownloadSoftService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://api.airquality.example/files/chinaqi.apk", download.getStringExtra("web_url"));
	}

	@Test
	public void onlyAVersionNewerPartByPartIsOffered() throws Exception {
		// The installed version is set to 1.9 so that comparing part by part decides each case.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.braretix.mobile.chinaqi").versionName = "1.9";
		// 1.10 is newer because 10 > 9; 1.9 is equal; 1.8.12 is older despite having more parts;
		// an empty version is not offered. Map.of gives no fixed order, so each case has to hold
		// on its own.
		for (Map.Entry<String, Boolean> latest : Map.of("1.10", true, "1.9", false, "1.8.12", false, "", false).entrySet()) {
			server.answer(VERSION, version(latest.getKey()));
			// Counts the shown dialogs before launch, so an offer shows up as growth in the count.
			int shown = ShadowDialog.getShownDialogs().size();
			launch();
			assertEquals(latest.getKey(), latest.getValue(), ShadowDialog.getShownDialogs().size() > shown);
		}
	}
}
