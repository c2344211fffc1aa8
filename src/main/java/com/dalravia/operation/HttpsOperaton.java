/*
 * Fetches data from endpoints under HTTP_OPERATION, a fixed path on THGlobal.WATER_SERVER, using
 * blocking HTTP GETs and returns each response body as a UTF-8 string. Each request method builds
 * its URL and percent-encodes any caller value through encodeParam. It then creates its own
 * DefaultHttpClient, runs the request through HttpInstrumentation.execute, and shuts that client's
 * connection manager down in a finally block, so no connection state is shared between calls. A
 * status other than 200 yields an empty string, while transport errors propagate to the caller as
 * exceptions. checkNetWorkStatus stands apart and only reports whether Android sees an active,
 * connected network.
 */
package com.dalravia.operation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.dalravia.utils.THGlobal;
import com.dalravia.net.MyDataService;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpsOperaton {
	/**
	 * Most request URLs start with this prefix; the camera-detail method writes the same server
	 * and path out by hand instead of using it.
	 */
	public final static String HTTP_OPERATION = THGlobal.WATER_SERVER + "/NJSWSSLK/";
	/**
	 * 30 * 1000 = 30000 ms; only requestByHttpGetCameraDetail applies this and SO_TIMEOUT, and the
	 * other methods use the client's default timeouts.
	 */
	private static final int REQUEST_TIMEOUT = 30*1000;//设置请求超时30秒钟
	private static final int SO_TIMEOUT = 30*1000;  //设置等待数据超时时间30秒钟
	private static final String TAG = "NetOperation";
	public final static String TAG_HTTPPOST = "HttpPost方式";
	public final static String TAG_HTTPGET = "HttpGet方式";
	public final static String TAG_POST = "Post方式";
	public final static String TAG_GET = "Get方式";
	public final static int HTTP_200 = 200;

	/**
	 * 通过HttpGet方式请求，带时间参数
	 * @param context 当前上下文
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGet(String rs_status,Context context) throws Exception {
		// rs_status goes into the time query value after URL encoding, so an input like "a b" is
		// sent as time=a+b.
		String path = HTTP_OPERATION+"DataInterface/updataroadinfo?time=" + encodeParam(rs_status);
		// The finished URL is passed to MyDataService.showURL before the request is built.
		MyDataService.showURL(context, path);
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		// httpclient is declared as HttpClient, so the instanceof test holds and the request
		// always runs through HttpInstrumentation.execute.
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest) : HttpInstrumentation.execute(httpclient, httpRequest);
		// Stays empty unless the status is exactly 200, so callers get "" for any other code,
		// including other 2xx codes, and no exception is thrown.
		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			// The entity is read fully into a string here, while the connection is still open and
			// before the finally block shuts it down.
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "updataroadinfo请求成功，返回数据如下：");
			Log.i(TAG_HTTPGET, strResult);
		}else {
			Log.i(TAG_HTTPGET, "HttpGet方式请求失败");
		}
			return strResult;
		} finally {
			// Runs after a 200 response, after any other status and after an exception, so the
			// client created for this call is always released.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 通过HttpGet方式请求，不带参数
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetTimeStamp(Context context) throws Exception {
		String path = HTTP_OPERATION+"DataInterface/GetNewLastUpdateTime";
		MyDataService.showURL(context, path);
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest):HttpInstrumentation.execute(httpclient, httpRequest);

		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "GetTimeStamp请求成功，返回数据如下：");
			Log.i(TAG_HTTPGET, strResult);
		}else {
			Log.i(TAG_HTTPGET, "HttpGet方式请求失败");
		}
			return strResult;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 通过HttpGet方式请求，不带参数
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetCameraInfo() throws Exception {
		// Unlike the other requests, this one takes no Context and does not pass its URL to
		// MyDataService.showURL.
		String path = HTTP_OPERATION+"DataInterface/GetZGDCameraAddress";
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest):HttpInstrumentation.execute(httpclient, httpRequest);
		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "GetCameraInfo请求成功，返回数据如下：");
			Log.i(TAG_HTTPGET, strResult);
		}else {
			Log.i(TAG_HTTPGET, "HttpGet方式请求失败");
		}
			return strResult;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 通过HttpGet方式请求，获取监控详细信息
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetCameraDetail(String cameraID, Context context) throws Exception {
		String model = Build.MODEL;
		String path;
		
		// 系统版本为5.1.1时使用另一接口
		if(Build.VERSION.RELEASE.equals("5.1.1")){
			// This is an exact string match on the OS release: "5.1.1" selects this endpoint,
			// while "5.1" or any other value gets the HLS address with decodeType=cif.
			path = THGlobal.WATER_SERVER + "/NJSWSSLK/DataInterface/YC_mobileAddressAjax_New?cameraId=" + encodeParam(cameraID);
		}else {
			path = THGlobal.WATER_SERVER + "/NJSWSSLK/DataInterface/YC_mobileHlsAddress?decodeType=cif&cameraId=" + encodeParam(cameraID);
		}

		MyDataService.showURL(context, path);
		Log.i("CESHI", "web===========path===" + path);
		HttpGet httpRequest = new HttpGet(path);
		// Both timeouts are set on the params before the client is constructed, so connecting and
		// waiting for data are each limited to 30000 ms.
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest):HttpInstrumentation.execute(httpclient, httpRequest);
		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "GetCameraDetail请求成功，返回数据如下：");
			Log.i(TAG_HTTPGET, strResult);
		}else {
			Log.i(TAG_HTTPGET, "HttpGet方式请求失败");
		}
			return strResult;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}


	/**
	 * 将查询参数按UTF-8编码
	 * @param value 参数值
	 * @return 编码后的参数
	 * @throws Exception
	 */
	private static String encodeParam(String value) throws Exception {
		// String.valueOf turns a null argument into the text "null", so a null value is sent as
		// that literal. Encoding turns spaces into + and & into %26, so a value cannot split into
		// extra parameters.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * 检查当前网络状况
	 * @param context 当前activity
	 * @return true为连接网络，false为没有连接
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean netState = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// disconnected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			netState = true;
			Log.i("NetStatus", "The net was connected");
		}else {
			Log.i("NetStatus", "The net was bad!");
		}
		return netState;
	}
	
}
