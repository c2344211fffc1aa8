package com.ixlavik.intelligenceportal.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片: 把文件以multipart(字段file)发到url, 上传时显示进度(UploadProgressDialog, 可取消);
 * 结束后以5把Bundle("responsemessage": 服务器返回的文本, 失败或取消时为"null")发给handler
 */
public class UploadImageTask extends AsyncTask<String, Integer, String> {
	private final Context context;
	private final String filePath;
	private final String url;
	private final Handler handler;
	/** 请求体的总字节数, 进度按它计算 */
	long totalSize;
	private UploadProgressDialog progress;
	private Dialog dialog;

	public UploadImageTask(Context context, String filePath, String url, Handler handler, int index) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		progress = new UploadProgressDialog(context, new CancelHandler(this));
		dialog = progress.createDialog();
		dialog.show();
	}

	@Override
	protected String doInBackground(String... method) {
		HttpURLConnection con = null;
		try {
			File file = new File(filePath);
			String boundary = "----upload" + System.currentTimeMillis();
			byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8");
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
			totalSize = head.length + file.length() + tail.length;
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method[0]);
			con.setDoOutput(true);
			con.setFixedLengthStreamingMode((int) totalSize);
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			byte[] buf = new byte[4096];
			try (OutputStream out = new ProgressOutputStream(con.getOutputStream(), new ProgressReporter(this))) {
				out.write(head);
				try (InputStream in = new FileInputStream(file)) {
					for (int n; (n = in.read(buf)) > 0 && !isCancelled();) {
						out.write(buf, 0, n);
					}
				}
				out.write(tail);
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (InputStream answer = con.getInputStream()) {
				for (int n; (n = answer.read(buf)) > 0;) {
					text.write(buf, 0, n);
				}
			}
			return con.getResponseCode() == 200 ? text.toString("UTF-8") : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** ProgressReporter报告的百分比 */
	final void publish(Integer[] percent) {
		publishProgress(percent);
	}

	@Override
	protected void onProgressUpdate(Integer... percent) {
		progress.setProgress(percent[0]);
	}

	@Override
	protected void onPostExecute(String response) {
		dialog.dismiss();
		reply(response);
	}

	/** 用户取消上传 */
	final void handleCancel() {
		dialog.dismiss();
		reply(null);
	}

	private void reply(String response) {
		Bundle data = new Bundle();
		data.putString("responsemessage", String.valueOf(response));
		handler.obtainMessage(5, data).sendToTarget();
	}
}
