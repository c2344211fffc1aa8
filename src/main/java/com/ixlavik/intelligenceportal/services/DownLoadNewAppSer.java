package com.ixlavik.intelligenceportal.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的安装包(extra "url")到存储根目录的<应用名>.apk; 进度在通知栏和下载进度框中显示, 下载完后打开安装
 */
public class DownLoadNewAppSer extends Service {
	static final int NOTIFY_ID = 0x5a1;

	Context context;
	Thread downloadThread;
	private final Handler handler = new DownloadHandler(this);
	private NotificationManager notifications;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null || downloadThread != null) {
			return START_NOT_STICKY;
		}
		downloadThread = new Thread(() -> download(url));
		downloadThread.start();
		return START_NOT_STICKY;
	}

	void download(String url) {
		handler.sendEmptyMessage(0);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			int total = con.getContentLength();
			InputStream in = con.getInputStream();
			File file = new File(StoragePaths.getExternalRootPath(), getString(R.string.app_name) + ".apk");
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int done = 0;
			for (int n; (n = in.read(buf)) > 0;) {
				if (Thread.interrupted()) {
					out.close();
					in.close();
					return;
				}
				out.write(buf, 0, n);
				done += n;
				handler.obtainMessage(1, done, total).sendToTarget();
			}
			out.close();
			in.close();
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(10000);
		}
	}

	private void notifyProgress(String text, int done, int total) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setProgress(Math.max(total, 0), done, total <= 0)
				.build();
		notifications.notify(NOTIFY_ID, notification);
	}

	void onDownloadStart() {
		notifyProgress("正在下载", 0, 0);
	}

	void onDownloadProgress(int done, int total) {
		notifyProgress("正在下载", done, total);
	}

	void onDownloadFinish() {
		notifications.cancel(NOTIFY_ID);
	}
}
