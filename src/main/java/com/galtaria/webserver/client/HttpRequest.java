/*
 * Sends form-encoded POST requests and returns either the response body or a small JSON error
 * string. Both request methods first check NetworkState and resolve the target address. They then
 * set a 60 s connect and 40 s read timeout and route through the system default proxy when
 * getProxy finds one. A non-200 reply in network state 1 after a proxied attempt is handed to
 * HttpRequest707 for one direct retry, and other failures become JSON built here. httpRequest
 * reports errors under ERRORCODE/ERRORMSG, and httpRequestTwoCode reports them under
 * RESPONSECODE/RESPONSECONTENT.
 */
package com.galtaria.webserver.client;

import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	//成功
	public final static String SUCCESS = "000000";
	//sessionkey已经过期
	public final static String SESSIONKEY_FAIL = "010040";
	public static boolean sessionkey_fail = false;
	/**
	 * Error codes written into returned JSON; ERRORCODE_NOMATCH is what both request methods
	 * return when the network state is neither 1 nor 2.
	 */
	public static String ERRORCODE_CTNET="990001";
	public static String ERRORCODE_NOMATCH="990002";
	public static String ERRORCODE_NULL="990003";
	public static String ERRORCODE_707="707";

	public static List<NameValuePair> oldParams;
	// 前置机地址（设置 bestpay.payserver.url）
	static final String PAYSERVER_URL = System.getProperty("bestpay.payserver.url", "https://client.payserver.example/MEPF_INF2/httppost");

	/**
	 * 发送 POST 请求并返回响应内容
	 * 
	 * @param url 为空时使用默认地址
	 * @param params
	 * @return 响应内容或错误信息 JSON
	 */
	public static String httpRequest(String url, List<NameValuePair> params,
			Context context) throws ClientProtocolException, IOException {
		String html = "";
		// 仅在网络状态为 2 或 1 时发起请求
		if (NetworkState.getState_Bestpay(context) == 2
				|| NetworkState.getState_Bestpay(context) == 1) {
			
			HttpPost httpRequest = null;
			MyHttpClient_New httpclient = new MyHttpClient_New(context);

			// A null or empty url falls back to PAYSERVER_URL, which is read once from a system
			// property when the class loads.
			if (url == null || url.equals("")) {
				url = PAYSERVER_URL;
			}
			try {
			Log.d("bestpay", "bestpay_url:" + url);
			httpRequest = new HttpPost(url);

			// The 60000 ms connect limit and the 40000 ms socket-inactivity limit apply to the
			// direct and the proxied paths alike.
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60000));
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					new Integer(40000));

			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse httpResp = null;

			// A proxy can only come back in network state 1; it is set as the client's default
			// route and also passed as the host argument of execute.
			HttpHost proxy = getProxy(context);
			if (proxy != null) {
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);

				// 发送请求
				httpResp = httpclient.execute(proxy, httpRequest);
			} else {

				// 发送请求
				httpResp = httpclient.execute(httpRequest);
				
			}

			HttpEntity respEntity = httpResp.getEntity();

			int code = httpResp.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {

				// The body is read into a string before the connection manager shuts down, because
				// shutting down releases the connection the entity streams from.
				html = EntityUtils.toString(respEntity);

				httpclient.getConnectionManager().shutdown();

			} else if (NetworkState.getState_Bestpay(context) == 1) {

				// This branch is reached only for a non-200 status in state 1. With a proxy
				// configured, the request is resent once through HttpRequest707 without a proxy
				// and that result is returned unchanged. Otherwise, as in state 2, the status is
				// wrapped in JSON, so a 404 gives ERRORCODE 404.
				if (getProxy(context) != null) {
					// 经代理请求失败时改为不走代理重试
					html = HttpRequest707.httpRequest(url, params, context);
				} else {
					html = "{\"ERRORCODE\":\"" + code
							+ "\",\"ERRORMSG\":\"\ufffd\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\u0563\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0521\ufffd\"}";
				}

			} else {

				html = "{\"ERRORCODE\":\"" + code
						+ "\",\"ERRORMSG\":\"\ufffd\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\u0563\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0521\ufffd\"}";
			}
			} finally {
				// Runs on every exit, including when execute or reading the body throws; the
				// exception reaches the caller after the shutdown.
				httpclient.getConnectionManager().shutdown();
			}

		} else {

			// No request is sent, and the caller gets ERRORCODE_NOMATCH with a fixed message.
			html = "{\"ERRORCODE\":\""+ERRORCODE_NOMATCH+"\",\"ERRORMSG\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u7863\"}";

		}
		return html;

	}
	/**
	 * 发送 POST 请求并返回响应内容，错误信息使用 RESPONSECODE/RESPONSECONTENT 字段
	 * 
	 * @param url 为空时使用默认地址
	 * @param params
	 * @return 响应内容或错误信息 JSON
	 */
	public static String httpRequestTwoCode(String url, List<NameValuePair> params,
			Context context) throws ClientProtocolException, IOException {
		String html = "";
		// 仅在网络状态为 2 或 1 时发起请求
		if (NetworkState.getState_Bestpay(context) == 2
				|| NetworkState.getState_Bestpay(context) == 1) {
			
			HttpPost httpRequest = null;
			MyHttpClient_New httpclient = new MyHttpClient_New(context);

			String requestUrl;
			if (url == null || url.equals("")) {
				// Unlike httpRequest, the fallback here is a separate barcode address, read from a
				// system property on each call.
				requestUrl = System.getProperty("bestpay.barcode.url", "http://203.0.113.198:7090/BarcodeFront");
			} else {
				requestUrl = url;
			}
			try {
			Log.d("bestpay", "bestpay_url:" + requestUrl);
			httpRequest = new HttpPost(requestUrl);

			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60000));
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					new Integer(40000));

			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse httpResp = null;

			HttpHost proxy = getProxy(context);
			if (proxy != null) {
				httpclient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);

				// 发送请求
				httpResp = httpclient.execute(proxy, httpRequest);
			} else {

				// 发送请求
				httpResp = httpclient.execute(httpRequest);
				
			}

			HttpEntity respEntity = httpResp.getEntity();

			int code = httpResp.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {

				html = EntityUtils.toString(respEntity);

				httpclient.getConnectionManager().shutdown();

			} else if (NetworkState.getState_Bestpay(context) == 1) {

				if (getProxy(context) != null) {
					// 经代理请求失败时改为不走代理重试
					html = HttpRequest707.httpRequestTwoCode(requestUrl, params, context);
				} else {
					html = "{\"RESPONSECODE\":\"" + code
							+ "\",\"RESPONSECONTENT\":\"\ufffd\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\u0563\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0521\ufffd\"}";
				}

			} else {

				html = "{\"RESPONSECODE\":\"" + code
						+ "\",\"RESPONSECONTENT\":\"\ufffd\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\ufffd\u03bb\ufffd\u0563\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0521\ufffd\"}";
			}
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

		} else {

			html = "{\"RESPONSECODE\":\""+ERRORCODE_NOMATCH+"\",\"RESPONSECONTENT\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u7863\"}";

		}
		return html;

	}
	/**
	 * 获取代理地址
	 * 
	 * @return HttpHost...
	 */
	public static HttpHost getProxy(Context context) {

		// Outside state 1 no proxy is used, even if one is configured; when Proxy.getDefaultHost
		// gives null, null is returned and requests go direct.
		if (NetworkState.getState_Bestpay(context) == 1) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();

			if (host != null) {

				Log.d("lmn_proxy", "lmn_proxy:" + host + "|" + port);

				return new HttpHost(host, port);
			}
		}

		return null;
	}
}
