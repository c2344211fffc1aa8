/*
 * Sends a URL-encoded form POST to the payment service and returns either the raw response body or
 * a small JSON error string that the method builds itself. Each request first checks the
 * connection through NetworkState.getState_Bestpay. A client is built per call and shut down in a
 * finally block. A non-200 reply on a mobile connection with a system proxy host is reported as
 * ERRORCODE_707, and any other non-200 reply reports its HTTP status code. httpRequest and
 * httpRequestTwoCode run the same steps and differ only in the JSON key names.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.util.Log;

import com.galtaria.webserver.client.MyHttpClient_New;
import android.net.Proxy;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 独立的应用处理转向707的强制网络转向功能，采取http协议
 */
public class HttpRequest707 {

	/**
	 * Read once at class load: the system property wins if it is set, otherwise the literal
	 * default is used.
	 */
	public static final String URL = System.getProperty("bestpay.payservice.url", "https://client.payservice.example/MEPF_INF2/httppost");

	public static final String BASEURL = "https://client.payservice.example";
	public static final String SESSIONKEY_FAIL = "010040"; // 重登录
	public static final String SUCCESS = "000000";
	public static final String TIME_OUT = "-111111";
	/**
	 * Public mutable statics shared across the app; neither this field nor sessionkey_fail is read
	 * or written by the methods in this class.
	 */
	public static List<NameValuePair> oldParams; // 记录请求的参数
	public static boolean sessionkey_fail = false; // sessionkey是否失效
	public static String ERRORCODE_CTNET = "990001";// 当前为ctnet不能返回
	public static String ERRORCODE_NOMATCH = "990002";
	public static String ERRORCODE_NULL = "990003";// 当前服务器没有数据返回
	public static String ERRORCODE_707 = "707";// 707错误码

	/**
	 * params must be non-null because it is logged and encoded before sending. Network and
	 * encoding failures propagate as IOException, and no JSON error is built for them.
	 */
	public static String httpRequest(String url, List<NameValuePair> params, Context context)
			throws ClientProtocolException, IOException {
		String strResult = "";

		// Only WIFI (2) or MOBILE (1) proceed. NONETWORK (-1) and NONETWORK_ (-2) return early,
		// before any client is created, so there is nothing to shut down.
		if (NetworkState.getState_Bestpay(context) != NetworkState.WIFI && NetworkState.getState_Bestpay(context)!= NetworkState.MOBILE)// 无网络连接
		{
			// For example, with no active network this returns
			// {"ERRORCODE":"990002","ERRORMSG":"无网络连接，请设置网络。"}.
			strResult = "{\"ERRORCODE\":\"" + ERRORCODE_NOMATCH + "\""
					+ ",\"ERRORMSG\":\"" + "无网络连接，请设置网络。\"" + "}";
			return strResult;
		}

		HttpPost _request;

		Log.d("bestpay", "bestpay_request:" + params.toString());
		Log.d("bestpay", "bestpay_url:" + url);
		_request = new HttpPost(url);


		DefaultHttpClient httpClient = new MyHttpClient_New(context);

		// 设置请求超时及数据接入时间
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT,
				new Integer(60000));

		// The 40000 ms socket timeout limits each wait for data after the connection is open. It
		// is separate from the 60000 ms connect limit set just above.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, new Integer(40000));

		// "identity" asks the server not to compress the body, so EntityUtils.toString below reads
		// plain bytes without decoding a content coding.
		_request.setHeader("Accept-Encoding", "identity");

		// UTF-8 form encoding; for example, pairs A=1 and B="x y" become the body A=1&B=x+y.
		HttpEntity requestEntity = new UrlEncodedFormEntity(params, "UTF-8");
		_request.setEntity(requestEntity);

		try {
		HttpResponse response = null;
		// DefaultHttpClient implements HttpClient, so the request goes through
		// HttpInstrumentation.execute with the client cast to HttpClient.
		if (!(httpClient instanceof HttpClient)) {
			response = httpClient.execute(_request);
		} else {
			response = HttpInstrumentation.execute((HttpClient) httpClient,
					_request);
		}
		HttpEntity responseEntity = response.getEntity();
		// Only status 200 returns the body. Its charset comes from the response Content-Type, and
		// HttpClient 4 falls back to ISO-8859-1 when none is given. Any other status, such as 302
		// or 500, produces a JSON error string instead.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// httpRequest 返回数据
			strResult = EntityUtils.toString(responseEntity);
			Log.d("bestpay", "bestpay_response:" + strResult);
			// 关闭网络链接
			httpClient.getConnectionManager().shutdown();
		} else {
			// 如果手机设置代理及移动网络返回非200，返回707
			if (NetworkState.getState_Bestpay(context) == NetworkState.MOBILE) {// 判断手机设置网络
				// For example, on mobile with a default proxy host and status 502, the result is
				// {"ERRORCODE":"707","ERRORMSG":"(502)"}. With no proxy host it is
				// {"ERRORCODE":"502",...} with the retry message.
				HttpHost proxy = getProxy(context);
				if (proxy != null)
					strResult = "{\"ERRORCODE\":\"" + ERRORCODE_707 + "\""
								+ ",\"ERRORMSG\":\"" + "(" + response.getStatusLine().getStatusCode() + ")\""
								+ "}";
				else
					strResult = "{\"ERRORCODE\":\"" + response.getStatusLine().getStatusCode() + "\"" 
								+ ",\"ERRORMSG\":\"" + "返回的数据位空，请重试。\""
								+ "}";
			} else
				strResult = "{\"ERRORCODE\":\"" + response.getStatusLine().getStatusCode() + "\"" 
							+ ",\"ERRORMSG\":\"" + "返回的数据位空，请重试。\""
							+ "}";
		}

		} finally {
			// Runs on every path, including exceptions thrown by execute or toString, so the
			// connection manager is always released.
			httpClient.getConnectionManager().shutdown();
		}

		return strResult;
	}

	/**
	 * Same flow as httpRequest, but it uses the keys RESPONSECODE and RESPONSECONTENT.
	 */
	public static String httpRequestTwoCode(String url, List<NameValuePair> params, Context context)
			throws ClientProtocolException, IOException {
		String strResult = "";

		// The same no-network check as httpRequest, but the error code goes under RESPONSECODE and
		// the message under RESPONSECONTENT.
		if (NetworkState.getState_Bestpay(context) != NetworkState.WIFI && NetworkState.getState_Bestpay(context)!= NetworkState.MOBILE)// 无网络连接
		{
			strResult = "{\"RESPONSECODE\":\"" + ERRORCODE_NOMATCH + "\""
					+ ",\"RESPONSECONTENT\":\"" + "无网络连接，请设置网络。\"" + "}";
			return strResult;
		}

		HttpPost _request;

		Log.d("bestpay", "bestpay_request:" + params.toString());
		Log.d("bestpay", "bestpay_url:" + url);
		_request = new HttpPost(url);

		DefaultHttpClient httpClient = new MyHttpClient_New(context);

		// 设置请求超时及数据接入时间
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT,
				new Integer(60000));

		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, new Integer(40000));

		_request.setHeader("Accept-Encoding", "identity");

		HttpEntity requestEntity = new UrlEncodedFormEntity(params, "UTF-8");
		_request.setEntity(requestEntity);

		try {
		HttpResponse response = null;
		if (!(httpClient instanceof HttpClient)) {
			response = httpClient.execute(_request);
		} else {
			response = HttpInstrumentation.execute((HttpClient) httpClient,
					_request);
		}
		HttpEntity responseEntity = response.getEntity();
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// httpRequest 返回数据
			strResult = EntityUtils.toString(responseEntity);
			Log.d("bestpay", "bestpay_response:" + strResult);
			// 关闭网络链接
			httpClient.getConnectionManager().shutdown();
		} else {

			if (NetworkState.getState_Bestpay(context) == NetworkState.MOBILE) {// 判断手机设置网络
				HttpHost proxy = getProxy(context);
				// For example, a 502 on a proxied mobile connection yields
				// {"RESPONSECODE":"707","RESPONSECONTENT":"(502)"}.
				if (proxy != null)
					strResult = "{\"RESPONSECODE\":\"" + ERRORCODE_707 + "\""
							+ ",\"RESPONSECONTENT\":\"" + "(" + response.getStatusLine().getStatusCode() + ")\""
							+ "}";
				else
					strResult = "{\"RESPONSECODE\":\"" + response.getStatusLine().getStatusCode() + "\"" 
								+ ",\"RESPONSECONTENT\":\"" + "返回的数据位空，请重试。\""
								+ "}";
			} else
				strResult = "{\"RESPONSECODE\":\"" + response.getStatusLine().getStatusCode() + "\"" 
							+ ",\"RESPONSECONTENT\":\"" + "返回的数据位空，请重试。\""
							+ "}";
		}

		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return strResult;
	}

	/**
	 * Returns null on WIFI or when android.net.Proxy reports no default host. Otherwise it pairs
	 * the default host with the default port, so the result is only ever non-null on a MOBILE
	 * connection.
	 */
	public static HttpHost getProxy(Context context) {
		HttpHost proxy = null;
		// 判断是否为移动网络接入
		if (NetworkState.getState_Bestpay(context) == NetworkState.MOBILE) {
			String proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (proxyHost != null) {
				Log.d("lmn_proxy", "lmn_proxy:" + proxyHost + "|" + port);
				proxy = new HttpHost(proxyHost, port);
			}
		}
		return proxy;

	}

}
