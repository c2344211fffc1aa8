/*
 * Performs the direct retry that HttpRequest falls back to after a non-200 reply through a proxy.
 * It sends the same form-encoded POST with the same timeouts, but always executes it without a
 * proxy. httpRequest ignores its url argument and posts to HttpRequest.PAYSERVER_URL, while
 * httpRequestTwoCode posts to the url it is given. A non-200 reply in network state 1 while a
 * proxy is still configured yields code 707, with the HTTP status in the message.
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpRequest707 {
	//成功
	public final static String SUCCESS = "000000";
	//sessionkey已经过期
	public final static String SESSIONKEY_FAIL = "010040";

	public static boolean sessionkey_fail = false;
	public static String ERRORCODE_CTNET="990001";
	public static String ERRORCODE_NOMATCH="990002";
	public static String ERRORCODE_NULL="990003";
	public static String ERRORCODE_707="707";

	public static List<NameValuePair> oldParams;

	/**
	 * 不走代理，向默认地址发送 POST 请求并返回响应内容
	 * 
	 * @param url 不使用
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

			// The url argument is overwritten, so every call here posts to the shared pay-server
			// address whatever the caller passed.
			url = HttpRequest.PAYSERVER_URL;


			Log.d("bestpay", "bestpay_url:" + url);
			httpRequest = new HttpPost(url);

			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60000));
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					new Integer(40000));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			try {

			HttpResponse httpResp = null;


			// 发送请求
			httpResp = httpclient.execute(httpRequest);
			// No proxy parameter or host is set on this client, so the request goes straight to
			// the url.
			HttpEntity respEntity = httpResp.getEntity();

			int code = httpResp.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {

				// Read before shutdown, since shutting down releases the connection the body
				// streams from.
				html = EntityUtils.toString(respEntity);

				httpclient.getConnectionManager().shutdown();

			} else if (NetworkState.getState_Bestpay(context) == 1) {

				// With a proxy still configured, status 502 returns ERRORCODE 707 and ERRORMSG
				// (502); without one, 502 itself becomes the error code.
				if (getProxy(context) != null) {

					html = "{\"ERRORCODE\":\"" + ERRORCODE_707 + "\",\"ERRORMSG\":\"(" + code + ")\"}";
				} else {
					html = "{\"ERRORCODE\":\"" + code + "\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}";
				}
			} else {
				html = "{\"ERRORCODE\":\"" + code + "\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}";
			}
			} finally {
				// Shuts the client down on every exit, while exceptions from execute or from
				// reading the body still propagate to the caller.
				httpclient.getConnectionManager().shutdown();
			}

		} else {


			// No request is made outside states 1 and 2, and the reply carries the no-network
			// message.
			html = "{\"ERRORCODE\":\"" + ERRORCODE_NOMATCH + "\",\"ERRORMSG\":\"无网络连接，请设置网络。\"}";

		}
		return html;

	}	
	/**
	 * 不走代理，向指定地址发送 POST 请求并返回响应内容
	 * 
	 * @param url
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

			Log.d("bestpay", "bestpay_url:" + url);
			// url is used as given with no fallback, so a null or empty value is not replaced
			// here; HttpRequest passes its already-resolved address.
			httpRequest = new HttpPost(url);

			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60000));
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					new Integer(40000));

			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			try {

			HttpResponse httpResp = null;


			// 发送请求
			httpResp = httpclient.execute(httpRequest);
			HttpEntity respEntity = httpResp.getEntity();

			int code = httpResp.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {

				html = EntityUtils.toString(respEntity);

				httpclient.getConnectionManager().shutdown();

			} else if (NetworkState.getState_Bestpay(context) == 1) {

					if (getProxy(context) != null) {

						// Same 707 rule as httpRequest, written under
						// RESPONSECODE/RESPONSECONTENT.
						html = "{\"RESPONSECODE\":\"" + ERRORCODE_707 + "\",\"RESPONSECONTENT\":\"(" + code + ")\"}";
					} else {
						html = "{\"RESPONSECODE\":\"" + code + "\",\"RESPONSECONTENT\":\"返回的数据位空，请重试。\"}";
					}
			} else {
				html = "{\"RESPONSECODE\":\"" + code + "\",\"RESPONSECONTENT\":\"返回的数据位空，请重试。\"}";
			}
			} finally {
				httpclient.getConnectionManager().shutdown();
			}

		} else {


			html = "{\"RESPONSECODE\":\"" + ERRORCODE_NOMATCH + "\",\"RESPONSECONTENT\":\"无网络连接，请设置网络。\"}";

		}
		return html;

	}
	/**
	 * 获取代理地址
	 * 
	 * @return HttpHost...
	 */
	public static HttpHost getProxy(Context context) {

		// Same check as HttpRequest.getProxy; here it only decides between the 707 code and the
		// plain status code.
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
