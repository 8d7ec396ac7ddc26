package com.braretix.mobile.leju_common.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.braretix.mobile.chinaqi.LoopbackServer;
import com.braretix.mobile.chinaqi.Phone;
import com.braretix.mobile.leju_common.common.StringConstant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadSoftServiceTest extends Phone {

	static final String APK_URL = "http://api.airquality.example/files/chinaqi.apk";
	@Rule
	public LoopbackServer server = new LoopbackServer();

	static void download(String webUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadSoftService.class);
		intent.putExtra("web_url", webUrl);
		Robolectric.buildService(DownloadSoftService.class, intent).create().startCommand(0, 1);
	}

	static Notification notification() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
	}

	/** Waits for the download thread to post the notification that says {@code text}. */
	static Notification awaitNotification(String text) throws InterruptedException {
		await(() -> notification() != null
				&& text.equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
		return notification();
	}

	@Test
	public void downloadsTheUpdateAndOffersToInstallIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "stand-in package".getBytes(StandardCharsets.UTF_8);
		server.answer("/files/chinaqi.apk", apk);
		download(APK_URL);

		Notification done = awaitNotification("下载完成,点击安装。");
		File saved = new File(Environment.getExternalStorageDirectory(), "chinaqi.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aMissingFileOrAnUnreachableServerEndsInAFailureNotification() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download(APK_URL);
		awaitNotification("下载失败");

		RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
		server.stop();
		download(APK_URL);
		awaitNotification("下载失败");
	}

	@Test
	public void withoutAnSdCardOrAUrlNothingIsDownloaded() throws Exception {
		download(APK_URL);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StringConstant.NO_SD_TIP, ShadowToast.getTextOfLatestToast());
		assertNull(notification());

		ShadowToast.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download(" ");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(notification());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "chinaqi.apk").exists());
		assertEquals(0, server.requests.size());

		// restarted by the system after its process ended, with no intent
		Robolectric.buildService(DownloadSoftService.class).create().get().onStartCommand(null, 0, 2);
		assertNull(notification());
	}
}
