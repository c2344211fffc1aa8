package com.ixlavik.intelligenceportal.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.listener.RequestListener;
import com.ixlavik.intelligenceportal.model.BasePaserMessageUtil;
import com.ixlavik.intelligenceportal.model.VoiceTrafficeImage;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;
import com.ixlavik.intelligenceportal.utils.ExecutorPools;
import com.ixlavik.intelligenceportal.utils.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP传输: 请求在工作线程上发出, 结果发给调用者的Handler(what为请求id)。
 * 门户请求的响应交给BasePaserMessageUtil解析; 负的请求id是本地数据库操作, 交给ReservationDataDispatcher。
 */
public class HttpClient2 {
	static final int CONNECT_TIMEOUT = 15000;

	final Context context;
	/** 缓存方式: 1 只读缓存, 2 读缓存后请求, 4 不用缓存 */
	final int cacheMode;

	public HttpClient2(Context context) {
		this(context, 4);
	}

	public HttpClient2(Context context, int cacheMode) {
		this.context = context;
		this.cacheMode = cacheMode;
	}

	/**
	 * 发送打包好的请求(header + 加密body), 结果解析后发给handler
	 */
	public void request(final int requestType, final Handler handler, final String url,
			final String method, final String body, RequestListener listener) {
		final String userId = IpApplication.getInstance().getUserId_2();
		ExecutorPools.workerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String response;
				try {
					response = new String(exchange(url, method, body.getBytes("UTF-8"),
							"application/json;charset=UTF-8"), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					post(handler, requestType, null, userId);
					return;
				}
				new BasePaserMessageUtil().parse(requestType, response, handler, context, url,
						cacheMode, false, plainBody(body), false, userId);
			}
		});
	}

	/**
	 * 可缓存的请求, 与request相同
	 */
	public void send(int requestType, Handler handler, String url, String method, String body,
			RequestListener listener) {
		request(requestType, handler, url, method, body, listener);
	}

	/**
	 * 负的请求id在本地执行; 其余以表单参数请求url, 原样返回文本
	 */
	public void requestWithParams(final int requestType, final Handler handler, final String url,
			final Map<String, Object> params) {
		if (requestType < 0) {
			ExecutorPools.singleExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Object result = null;
					try {
						result = new ReservationDataDispatcher(context).dispatch(requestType, params);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.obtainMessage(requestType, result).sendToTarget();
				}
			});
			return;
		}
		ExecutorPools.workerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = new String(exchange(url, "POST", formBody(params).getBytes("UTF-8"),
							"application/x-www-form-urlencoded"), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(requestType, result).sendToTarget();
			}
		});
	}

	/**
	 * 上传文件(参数filepath), 其余参数作为表单字段; 结果文本以2901发给handler
	 */
	public void upload(final Handler handler, final String url, final Map<String, Object> params) {
		ExecutorPools.workerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = new String(multipart(url, params), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(2901, result).sendToTarget();
			}
		});
	}

	/**
	 * 下载文件, 存盘后以508把文件路径发给handler
	 */
	public void download(final Handler handler, final String url, final String method,
			final String body, RequestListener listener) {
		ExecutorPools.workerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					byte[] data = exchange(url, method, body.getBytes("UTF-8"),
							"application/json;charset=UTF-8");
					String name = new JSONObject(plainBody(body)).optString("filePath", "download");
					File file = new File(StoragePaths.getIxlavikDir() + "/download",
							new File(name).getName());
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
					result = file.getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(508, result).sendToTarget();
			}
		});
	}

	/**
	 * 取图片, 以101把图片(键为path + url)发给handler
	 */
	public void search(final Handler handler, final String url, final String method,
			final String path) {
		ExecutorPools.workerExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = exchange(url, method, null, null);
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					VoiceTrafficeImage image = new VoiceTrafficeImage();
					image.setUrl(path + url);
					image.setB(bitmap);
					handler.obtainMessage(101, image).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 请求体中加密的参数还原成json, 作为缓存的键
	 */
	static String plainBody(String body) {
		try {
			String cipher = new JSONObject(body).optString("body");
			String plain = CryptoUtils.decrypt(cipher, ServerConfig.ENCRYPT_KEY);
			return plain != null ? plain : "";
		} catch (Exception e) {
			return "";
		}
	}

	static String formBody(Map<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	static byte[] exchange(String url, String method, byte[] body, String contentType)
			throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(CONNECT_TIMEOUT);
		con.setRequestMethod(method);
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
		}
		return readAll(con);
	}

	static byte[] multipart(String url, Map<String, Object> params) throws Exception {
		String boundary = "----portal" + System.currentTimeMillis();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(CONNECT_TIMEOUT);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			out.writeBytes("--" + boundary + "\r\n");
			if ("filepath".equals(entry.getKey())) {
				File file = new File(String.valueOf(entry.getValue()));
				out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
				out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
			}
			out.writeBytes("\r\n");
		}
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
		return readAll(con);
	}

	static byte[] readAll(HttpURLConnection con) throws Exception {
		InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		if (in != null) {
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
		}
		con.disconnect();
		if (con.getResponseCode() >= 400) {
			throw new java.io.IOException("HTTP " + con.getResponseCode() + " " + url(con));
		}
		return bytes.toByteArray();
	}

	static String url(HttpURLConnection con) {
		return String.valueOf(con.getURL());
	}

	static void post(Handler handler, int what, Object obj, String userId) {
		Message message = handler.obtainMessage(what, obj);
		Bundle bundle = new Bundle();
		bundle.putString("userid", userId);
		bundle.putBoolean("fromcache", false);
		message.setData(bundle);
		message.sendToTarget();
	}
}
