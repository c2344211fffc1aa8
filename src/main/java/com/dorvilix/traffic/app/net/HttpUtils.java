/*
 * Sends HTTP GET requests and UTF-8 form POST requests with Apache HttpClient, returning the
 * response body as a string on status 200 and null on any other status. Each request gets a fresh
 * client from getHttpClient, runs once, and has that client's connection manager shut down in a
 * finally block, so connections are never reused across calls. Failures become ServiceException
 * with a message chosen by exception type. doGet and the Context-taking doPost first ask SysTools
 * for connectivity and stop early on "NO".
 */
package com.dorvilix.traffic.app.net;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.dorvilix.traffic.app.util.SysTools;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class HttpUtils {

	/**
	 * Replaced by a new client on every getHttpClient call; the request methods keep their own
	 * local reference.
	 */
	private static HttpClient httpClient;

	private HttpUtils() {

	}

	/**
	 * 封装的get请求
	 * 
	 * @param url
	 * @param params
	 * @param context
	 * @return
	 * @throws ServiceException
	 */
	public static String doGet(String url, String params, Context context)
			throws ServiceException {
		// A "NO" from getNetConnect stops the request before any client exists, so nothing needs
		// shutting down.
		SysTools sysTools = new SysTools(context);
		// 检测网络连接
		if (sysTools.getNetConnect().equals("NO")) {
			throw new ServiceException("\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5");
		}

		HttpGet httpGet = null;
		HttpResponse httpResponse = null;
		HttpClient client = null;
		try {
			// params must be non-null and already escaped. An empty string sends the bare URL;
			// otherwise it follows '?' as-is, e.g. url "u" with "a=1" requests "u?a=1".
			if (params.length() > 0) {
				Log.d("HttpUtils", url + "?" + params);
				httpGet = new HttpGet(url + "?" + params);
			} else {
				Log.d("HttpUtils", url);
				httpGet = new HttpGet(url);
			}
			Log.d("HttpUtils", url);
			client = getHttpClient();
			if (!(client instanceof HttpClient)) {
				httpResponse = (client).execute(httpGet);
			} else {
				httpResponse = HttpInstrumentation.execute(client, httpGet);
			}
			// Only 200 yields a body; any other status returns null, which NetService.getMDSResult
			// then rejects with a ServiceException.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read in full here, before the finally block closes the connection
				// manager.
				return EntityUtils.toString(httpResponse.getEntity());
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			// ClientProtocolException and SocketTimeoutException share one message,
			// ConnectTimeoutException gets another, and every other exception gets a generic one.
			if (e instanceof ClientProtocolException) {
				throw new ServiceException("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u6c42\u8d85\u65f6");
			} else if (e instanceof SocketTimeoutException) {
				throw new ServiceException("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u6c42\u8d85\u65f6");
			} else if (e instanceof org.apache.http.conn.ConnectTimeoutException) {
				throw new ServiceException("\u8bf7\u6c42\u670d\u52a1\u5668\u8d85\u65f6");
			} else {
				throw new ServiceException("\u8bf7\u6c42\u9519\u8bef");
			}
		} finally {
			// Runs after success, non-200 and failure alike; client is still null only if building
			// the request threw before getHttpClient ran.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 封装的post请求
	 * 
	 * @param url
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public static String doPost(String url, Context context) throws Exception {
		// An empty list still yields a form entity, so this overload posts no fields once the
		// connectivity check passes.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		SysTools sysTools = new SysTools(context);
		// 检测网络连接
		if (sysTools.getNetConnect().equals("NO")) {
			throw new ServiceException("\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5");
		}
		return HttpUtils.doPost(url, params);
	}

	/**
	 * 封装的post请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	public static String doPost(String url, List<NameValuePair> params)
			throws ServiceException {
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		HttpClient client = null;
		try {
			httpPost = new HttpPost(url);
			// Form encoding escapes values itself, unlike the pre-built query strings doGet
			// expects.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			client = getHttpClient();
			
			if (!(client instanceof HttpClient)) {
				httpResponse = (client).execute(httpPost);
			} else {
				httpResponse = HttpInstrumentation.execute(client, httpPost);
			}
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
			return null;
		} catch (Exception e) {
			if (e instanceof ClientProtocolException) {
				throw new ServiceException("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u6c42\u8d85\u65f6");
			} else if (e instanceof SocketTimeoutException) {
				throw new ServiceException("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u6c42\u8d85\u65f6");
			} else if (e instanceof org.apache.http.conn.ConnectTimeoutException) {
				throw new ServiceException("\u8bf7\u6c42\u670d\u52a1\u5668\u8d85\u65f6");
			} else {
				throw new ServiceException("\u8bf7\u6c42\u9519\u8bef");
			}
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 初始化httpClient的请求配置信息
	 * 
	 * @return
	 */
	public static HttpClient getHttpClient() {
		// Builds a new DefaultHttpClient per call, with 20000 ms (20 s) connect and read timeouts
		// and redirects followed; the caller shuts it down after one request.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000); // 请求超时
		HttpConnectionParams.setSoTimeout(httpParams, 20000); // 读取超时
		HttpClientParams.setRedirecting(httpParams, true);
		httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		return httpClient;
	}

}
