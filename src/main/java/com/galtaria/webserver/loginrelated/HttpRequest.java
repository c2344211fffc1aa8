/*
 * Sends a form-encoded POST of name/value pairs and returns the response body as a string.
 * httpRequest first asks NetworkState for a state, and only states 1 and 2 lead to a request.
 * Other states and non-200 replies yield a small JSON string with an ERRORCODE key instead of
 * throwing. The exception is state 1 with a proxy, where the request is retried through
 * HttpRequest707. getProxy supplies the system default proxy only in state 1. Transport failures
 * such as timeouts reach the caller as IOException.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.util.Log;

import com.galtaria.webserver.client.MyHttpClient_New;
import android.content.pm.PackageManager;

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
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 前置机交互http请求
 *
 */
public class HttpRequest {
    //http请求的返回值
    public final static String SUCCESS = "000000";
    public final static String OPERATE_TIMEOUT = "";
    //sessionkey失效标识
    public static boolean sessionkey_fail = false;
    //sessionkey失效返回码
    public final static String SESSIONKEY_FAIL = "";
    public final static String TIMEOUT = "";
    // 数据接口返回 ERRORCODE 配置

    public static String ERRORCODE_CTNET = "";
    public static String ERRORCODE_NOMATCH = "";
    public static String ERRORCODE_NULL = "";
    // 707错误
    public static String ERRORCODE_707 = "707";

    public static List<NameValuePair> oldParams = null;

    /**
     * Read from a system property when the class loads; the built-in endpoint is used when the
     * property is unset.
     */
    public final static String URL = System.getProperty("bestpay.login.url", "https://client.galtaria.com.cn/MEPF_INF2/httppost");
    public final static String BASEURL = "https://client.galtaria.com.cn";

    public static String httpRequest(String apiUrl,
                                     List<NameValuePair> request, Context context)
            throws ClientProtocolException, IOException {
        String Json = null;

        // The state is read up to twice here. Any state other than 1 or 2 returns an ERRORCODE
        // JSON built from ERRORCODE_NOMATCH without touching the network.
        if (NetworkState.getState_Bestpay(context) == 2
                || NetworkState.getState_Bestpay(context) == 1) {
            Log.d("bestpay", "bestpay_request:" + request.toString());
            Log.d("", "request:" + request.toString());

            // A null or empty apiUrl falls back to URL.
            if (apiUrl == null || apiUrl.equals("")) {
                apiUrl = URL;
            }
            Log.d("bestpay", "bestpay_url:" + apiUrl);
            HttpPost httpRequest = new HttpPost(apiUrl);
            HttpResponse httpResponse;
            String version = null;
            try {
                // If the package is not installed, NameNotFoundException is printed and version
                // stays null.
                version = context.getPackageManager().getPackageInfo(
                        "com.chinatelecom.bestpayclient",
                        PackageManager.GET_SIGNATURES).versionName
                        .toString();
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
            DefaultHttpClient httpClient = new MyHttpClient_New(context);

            // The connect timeout is 60 s and the socket read timeout 40 s. Going past either
            // throws out of this method as an IOException subtype.
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60000));
            httpClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, new Integer(40000));

            // identity asks the server for an uncompressed body, so EntityUtils reads it as plain
            // text.
            httpRequest.setHeader("Accept-Encoding", "identity");
            httpRequest.setEntity(new UrlEncodedFormEntity(request, HTTP.UTF_8));// 请求服务器的请求数据
            HttpHost proxy = HttpRequest.getProxy(context);
            try {
            // With a proxy, it is set as the default route and also passed as the host argument of
            // execute.
            if (proxy != null) {
                httpClient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, proxy);
                if (!(httpClient instanceof HttpClient)) {
                    httpResponse = httpClient.execute(proxy, httpRequest);
                } else {
                    httpResponse = HttpInstrumentation.execute((HttpClient) httpClient, proxy,
                            httpRequest);
                }
            } else {
                if (!(httpClient instanceof HttpClient)) {
                    httpResponse = httpClient.execute(httpRequest);
                } else {
                    httpResponse = HttpInstrumentation.execute((HttpClient) httpClient,
                            httpRequest);
                }
            }
            HttpEntity entity = httpResponse.getEntity();
            // Only status 200 reads the body. The finally block below shuts the connection manager
            // down on every path, including exceptions.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Json = EntityUtils.toString(entity);
                Log.d("bestpay", "bestpay_response:" + Json);
                httpClient.getConnectionManager().shutdown();

            } else {
                // A non-200 reply in state 1 with a proxy is retried through HttpRequest707, and
                // that result is returned as it is. Otherwise the status becomes the code: a 502
                // in state 2 returns {"ERRORCODE":"502"}.
                if (NetworkState.getState_Bestpay(context) == 1)
                    if (HttpRequest.getProxy(context) != null) {
                        Json = HttpRequest707.httpRequest(apiUrl, request,
                                context);
                    } else {
                        Json = "{\"ERRORCODE\":" + "\""
                                + httpResponse.getStatusLine().getStatusCode()
                                + "\"}";
                    }
                else {
                    Json = "{\"ERRORCODE\":" + "\""
                            + httpResponse.getStatusLine().getStatusCode()
                            + "\"}";

                }
            }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } else {
            Json = "{\"ERRORCODE\":" + "\"" + ERRORCODE_NOMATCH + "\"}";
        }

        return Json;
    }

    public static HttpHost getProxy(Context mContext) {
        // Returns the platform default proxy host and port only in network state 1 with a non-null
        // host. In every other case it returns null, which httpRequest treats as a direct
        // connection.
        if (NetworkState.getState_Bestpay(mContext) == 1) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();

            if (host != null) {
                Log.d("lmn_proxy", "lmn_proxy:" + host + "|" + port);
                return new HttpHost(host, port);
            }
        }
        return null;
    }
}
