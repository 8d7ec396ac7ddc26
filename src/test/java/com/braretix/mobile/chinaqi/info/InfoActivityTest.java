/*
 * Tests InfoActivity, opened from the main screen's info button, against the loopback server. It
 * covers the version and fixed texts, closing, the recommended-app list with logos loaded in the
 * background and cached on disk, retries on a bad list reply, and what tapping a row starts.
 * External storage is mounted before each test so the logo cache can be written.
 */
package com.braretix.mobile.chinaqi.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.mobile.chinaqi.LoopbackServer;
import com.braretix.mobile.chinaqi.Phone;
import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.air.MonitoringActivity;
import com.braretix.mobile.chinaqi.file.LocalFileAndDirectory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest extends Phone {

	/**
	 * Path of the recommended-app list request.
	 */
	static final String APPS = "/notifier/apps/chinaqi";
	@Rule
	public LoopbackServer server = new LoopbackServer();

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * One list entry as the server's JSON; the description, download and market addresses are all
	 * derived from the title, and the logo address from the file name.
	 */
	static String entry(String title, String logo) {
		return "{\"title\":\"" + title + "\",\"description\":\"" + title + "的介绍\",\"logo\":\"http://api.airquality.example/files/" + logo
				+ "\",\"android_download_link\":\"http://api.airquality.example/files/" + title + ".apk\","
				+ "\"android_market_link\":\"market://details?id=" + title + "\",\"android_version\":\"1.0\"}";
	}

	/**
	 * An 8x8 PNG in a single colour, so a loaded logo can be told apart by reading any one pixel.
	 */
	static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Opens the info screen the way a user does, from the main screen's info button. */
	static InfoActivity openInfo() throws Exception {
		MonitoringActivity main = Robolectric.setupActivity(MonitoringActivity.class);
		settle(0);
		main.findViewById(R.id.fl_monitor_info).performClick();
		// The info screen is built from the intent the click started, so it gets whatever the main
		// screen put into that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		settle(0);
		return info;
	}

	static ViewGroup list(InfoActivity info) {
		return (ViewGroup) info.findViewById(R.id.app_list);
	}

	static String text(ViewGroup row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The colour of the logo in a row, once the image loader has put one there. */
	static int awaitLogo(ViewGroup row) throws InterruptedException {
		ImageView logo = (ImageView) row.findViewById(R.id.logo);
		// The image loader fills the logo on its own thread, so await keeps pumping the main
		// looper until a bitmap is present; pixel (4,4) lies inside the 8x8 logo.
		await(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap() != null);
		return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(4, 4);
	}

	@Test
	public void infoScreenShowsTheVersionAndClosesByItsBackButtonOrTheBackKey() throws Exception {
		InfoActivity info = openInfo();
		// Shows the package's version, 1.0 here, prefixed with v.
		assertEquals("当前版本：v1.0", ((TextView) info.findViewById(R.id.tv_info_version)).getText().toString());
		assertEquals(info.getString(R.string.powered_by), ((TextView) info.findViewById(R.id.tv_info_about)).getText().toString());
		assertEquals(info.getString(R.string.qr_tip), ((TextView) info.findViewById(R.id.tv_info_qr_tip)).getText().toString());
		info.findViewById(R.id.btn_info_back).performClick();
		assertTrue(info.isFinishing());

		InfoActivity again = openInfo();
		// A fresh instance tests the back key on its own, since the first one is already
		// finishing.
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void recommendedAppsListInOrderWithTheirLogosCachedOnDisk() throws Exception {
		// Two entries with logos of different colours, so both the row order and the pairing of
		// each image with its row can be checked.
		server.answer(APPS, "{\"entry\":[" + entry("京城天气", "list-red.png") + "," + entry("地铁指南", "list-blue.png") + "]}")
				.answer("/files/list-red.png", png(Color.RED)).answer("/files/list-blue.png", png(Color.BLUE));
		ViewGroup list = list(openInfo());

		assertEquals(2, list.getChildCount());
		ViewGroup first = (ViewGroup) list.getChildAt(0);
		ViewGroup second = (ViewGroup) list.getChildAt(1);
		assertEquals("京城天气", text(first, R.id.title));
		assertEquals("京城天气的介绍", text(first, R.id.description));
		assertEquals("地铁指南", text(second, R.id.title));
		assertEquals(Color.RED, awaitLogo(first));
		assertEquals(Color.BLUE, awaitLogo(second));
		// The cache file is named after the url's file name plus .dat, inside the app's data
		// folder on external storage.
		File cached = new File(LocalFileAndDirectory.UrlDirectoryCheck("http://api.airquality.example/files/list-red.png"));
		assertTrue(cached.getPath(), cached.getPath().endsWith("/Android/chinaqi/data/list-red.png.dat") && cached.length() > 0);
		// Counts the process's open descriptors before and after 64 cache reads; growth under 32
		// tolerates unrelated files but catches one left open per read.
		int openFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 64; i++) {
			LocalFileAndDirectory.GetBitmap(cached.getPath());
		}
		assertTrue("reading the cache leaves files open", new File("/proc/self/fd").list().length - openFiles < 32);

		// Second opening: the list is requested again but the logos come from disk, so among the
		// new requests, version checks aside, only the list path appears.
		int requests = server.requests.size();
		ViewGroup later = list(openInfo());
		assertEquals(Color.BLUE, awaitLogo((ViewGroup) later.getChildAt(1)));
		assertEquals(List.of(APPS), server.requests.subList(requests, server.requests.size()).stream()
				.filter(r -> !r.startsWith("/notifier/version")).toList());
	}

	@Test
	public void aReplyThatIsNotTheListIsTriedFourTimesThenLeftEmpty() throws Exception {
		// With no answer set the list path gets 404; it is asked for 4 times and the list stays
		// empty.
		assertEquals(0, list(openInfo()).getChildCount());
		assertEquals(4, server.requests.stream().filter(APPS::equals).count());

		// An entry lacking the other fields also yields no rows.
		server.answer(APPS, "{\"entry\":[{\"title\":\"京城天气\",\"logo\":\"http://api.airquality.example/files/x.png\"}]}");
		assertEquals(0, list(openInfo()).getChildCount());
	}

	@Test
	public void tappingARowOpensTheInstalledAppOrOffersWhereToGetIt() throws Exception {
		// The logos are not served here; the test clicks rows, not images.
		server.answer(APPS, "{\"entry\":[" + entry("京城天气", "tap-1.png") + "," + entry("地铁指南", "tap-2.png") + "]}");
		// Installs a package whose label equals the first entry's title and gives it a launcher
		// activity, so tapping that row should start it.
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.example.weather";
		weather.applicationInfo = new android.content.pm.ApplicationInfo();
		weather.applicationInfo.packageName = weather.packageName;
		weather.applicationInfo.nonLocalizedLabel = "京城天气";
		packages.installPackage(weather);
		ComponentName weatherMain = new ComponentName(weather.packageName, "com.example.weather.Main");
		packages.addActivityIfNotPresent(weatherMain);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(weatherMain, launcher);
		InfoActivity info = openInfo();

		list(info).getChildAt(0).performClick();
		assertEquals(weatherMain, shadowOf(info).getNextStartedActivity().getComponent());

		// The second title matches no installed app, so each tap asks how to install; the positive
		// button opens the market link, the negative one the direct apk link.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			list(info).getChildAt(1).performClick();
			AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("选择安装方式", shadowOf(choice).getTitle().toString());
			choice.getButton(button).performClick();
			settle(0);
			Intent view = shadowOf(info).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "market://details?id=地铁指南"
					: "http://api.airquality.example/files/地铁指南.apk", view.getDataString());
		}
	}
}
