/*
 * Downloads an update APK from the URL in the "web_url" extra into chinaqi.apk at the external
 * storage root, showing progress in a notification. onStartCommand opens the file, builds the
 * notification and starts a worker thread running DownloadRunnable; that thread streams the
 * response into the shared output stream, calls notifyProgress at most once a second, and posts a
 * result message to updateHandler. The handler runs on the thread that created the service and
 * either turns the notification into an install prompt and stops the service, or shows a failure
 * text. Every notify uses id 0, so each update replaces the same entry.
 */
package com.braretix.mobile.leju_common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.air.MonitoringActivity;
import com.braretix.mobile.leju_common.common.AppConstant;
import com.braretix.mobile.leju_common.common.StringConstant;
import com.braretix.mobile.leju_common.util.AppUtil;
import com.braretix.mobile.leju_common.util.MyLog;
import com.braretix.mobile.leju_common.util.StringUtil;
import com.braretix.mobile.leju_common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 下载更新软件的服务
 * 
 */
public class DownloadSoftService extends Service {

	private static final String TAG = "DownloadSoftService";
	private String downloadUrl; // 保存下载的URL地址
	private NotificationManager updateNotificationManager; // 更新通知管理器
	private Notification updateNotification; // 通知对象
	private Intent updateIntent; // 更新事件
	private PendingIntent pendingIntent; // 待处理事件对象
	private long filelength;
	private FileOutputStream saveFileStream;
	private StringBuilder progressInfo = new StringBuilder();

	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;

	private File saveFile;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart the service with a null intent; without extras nothing is
		// started.
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		downloadUrl = extras.getString("web_url");
		if (AppConstant.DEBUG) {
			MyLog.i(this, downloadUrl);
		}
		// A blank URL also ends here, with no notification or thread.
		if (StringUtil.isBlank(downloadUrl)) {
			return super.onStartCommand(intent, flags, startId);
		}

		Intent i = new Intent(this, MonitoringActivity.class);
		// Tapping the notification opens the main screen until the download finishes and this
		// intent is replaced.
		pendingIntent = PendingIntent.getActivity(this, 0, i, 0);

		// Used only to stop this service through stopService.
		updateIntent = new Intent(this, DownloadSoftService.class);

		if (AppUtil.isExistSDCard()) {
			saveFile = new File(Environment.getExternalStorageDirectory(), AppConstant.APP_APK_NAME);
			try {
				// If opening fails the stream stays null; the worker's first write then throws and
				// the download is reported as failed.
				saveFileStream = new FileOutputStream(saveFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			updateNotification = new Notification(
					R.drawable.ic_launcher, AppConstant.APP_NAME + "下载",
					System.currentTimeMillis());

			// setLatestEventInfo sets the tap intent and builds a standard content view, so the
			// custom progress layout has to be assigned after it.
			updateNotification.setLatestEventInfo(DownloadSoftService.this, "", "", pendingIntent);

			updateNotification.contentView = new RemoteViews(getPackageName(),
					R.layout.download_notification);

			new Thread(new DownloadRunnable()).start();// 启动线程开始执行进行下载
		} else {
			ToastUtil.show(this, StringConstant.NO_SD_TIP);
			// No thread starts without external storage, so the service stops right away.
			stopService(updateIntent);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private int lastPosI = 0;

	/**
	 * Turns bytes received into a whole percent and redraws only when it rises. With filelength
	 * 2000000 and current 500000, the percent is 25 and the text reads 500k/2000k(25%). An unknown
	 * length of -1 gives a negative percent, so nothing is shown.
	 */
	private void notifyProgress(int current) {
		DecimalFormat df = new DecimalFormat("0");
		float currentPosF = (current / (float) filelength) * 100;
		int currentPosI = (int) currentPosF;

		if (currentPosI == 0 || currentPosI <= lastPosI) {
			return;
		}

		lastPosI = currentPosI;

		String result = df.format(currentPosF);

		progressInfo.append(current / 1000).append("k/").append(filelength / 1000).append("k");
		progressInfo.append("(").append(result).append("%)");

		updateNotification.contentView.setProgressBar(
				R.id.notify_progress, 100, currentPosI, false);
		updateNotification.contentView.setTextViewText(
				R.id.notify_progress_info, progressInfo.toString());

		progressInfo.delete(0, progressInfo.length());
		updateNotificationManager.notify(0, updateNotification);
	}

	/** 线程执行体 */
	class DownloadRunnable implements Runnable {
		private int length = 0; // 当前下载的长度

		/** 获得线程消息对象 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			// The message was obtained when the runnable was built; it starts as success and is
			// switched to failure in the catch.
			message.what = DOWNLOAD_COMPLETE;
			InputStream inStream = null;
			try {

				// 创建URL对象
				URL url = new URL(downloadUrl);

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters, AppConstant.TIMEOUT_CONNECTION);
				HttpConnectionParams.setSoTimeout(httpParameters, AppConstant.TIMEOUT_SOCKET);
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);

				HttpGet httpGet = new HttpGet(downloadUrl);
				HttpResponse response = null;

				httpGet.addHeader(
						"Accept",
						"application/x-apk,image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				httpGet.addHeader("Accept-Language", "zh-CN");
				httpGet.addHeader("Referer", url.toString());
				httpGet.addHeader("Charset", HTTP.UTF_8);
				httpGet.addHeader(
						"User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				httpGet.addHeader("Connection", "Keep-Alive");

				try {
					// If execute throws, the error is only printed and response stays null, so the
					// status check below throws into the outer catch.
					response = httpClient.execute(httpGet);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 服务器没有这个文件时，不能把它的错误页当作安装包
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// The throw sends control to the outer catch, which reports DOWNLOAD_FAIL.
					throw new FileNotFoundException(downloadUrl);
				}

				filelength = response.getEntity().getContentLength();

				inStream = response.getEntity().getContent();
				byte buffer[] = new byte[10 * 1024];
				int temp = -1;
				long preMills = System.currentTimeMillis();
				while ((temp = inStream.read(buffer)) != -1) {
					saveFileStream.write(buffer, 0, temp);
					length += temp;

					// update process
					if ((System.currentTimeMillis() - preMills) / 1000 >= 1) {
						// Integer division makes the check true only after a full 1000 ms since
						// the last update, so the notification is redrawn at most once a second.
						notifyProgress(length);
						preMills = System.currentTimeMillis();
					}
				}

				// Hands the result to the handler's thread, where the completion changes to the
				// notification happen.
				updateHandler.sendMessage(message);

				saveFileStream.close();
				inStream.close();
			} catch (Exception e) {
				try {
					if (inStream != null) {
						inStream.close();
					}
					saveFileStream.close();
				} catch (Exception closeError) {
				}
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
				return;
			}
		}
	}

	/** 处理下载完成或者失败的消息 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// Points the notification at the saved file with the APK MIME type so tapping it
				// opens the package installer.
				Uri uri = Uri.fromFile(saveFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(
						DownloadSoftService.this, 0, installIntent, 0);
				updateNotification.defaults = Notification.DEFAULT_SOUND;// 设置声音提醒方式为系统默认的提醒方式
				// This call replaces the custom progress layout with the standard title and text
				// view.
				updateNotification.setLatestEventInfo(
						DownloadSoftService.this, AppConstant.APP_NAME,
						"下载完成,点击安装。", pendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				stopService(updateIntent);
				break;
			case DOWNLOAD_FAIL:
				// 下载失败
				updateNotification.setLatestEventInfo(
						DownloadSoftService.this, AppConstant.APP_NAME,
						"下载失败", pendingIntent);
				// The failure leaves the service running and keeps the intent that opens the main
				// screen.
				updateNotificationManager.notify(0, updateNotification);
				break;
			default:
				stopService(updateIntent);
			}
		}
	};
}
