/*
 * Holds the app's HTTP calls against fixed endpoints on THGlobal.ROAD_SERVER, plus one query to an
 * external place-search REST service and one HttpURLConnection request whose result is only
 * logged. The HttpClient methods share one shape. Each builds its URL with every caller value
 * URL-encoded by encodeParam and creates a fresh DefaultHttpClient. It executes through
 * HttpInstrumentation, returns the UTF-8 body for status 200 or an empty string otherwise, and
 * shuts the client down in finally. Nothing is cached or reused between calls, so each request
 * opens new connections. Network errors reach the caller as thrown exceptions, and
 * checkNetWorkStatus lets callers test connectivity before requesting.
 */
package com.dalravia.operation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.dalravia.utils.THGlobal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 说明：项目中所访问的http接口
 */
public class Operaton {

	/**
	 * 30 * 1000 = 30000 ms each; only the two camera-detail methods build their client with these,
	 * and the rest rely on DefaultHttpClient defaults.
	 */
	private static final int REQUEST_TIMEOUT =30*1000;//设置请求超时30秒钟
	private static final int SO_TIMEOUT = 30*1000;  //设置等待数据超时时间30秒钟
	private static final String TAG = "NetOperation";
	/**
	 * Public log tags: the HttpClient methods here log under TAG_HTTPGET and requestByGet logs
	 * under TAG_GET.
	 */
	public final static String TAG_HTTPPOST = "HttpPost方式";
	public final static String TAG_HTTPGET = "HttpGet方式";
	public final static String TAG_POST = "Post方式";
	public final static String TAG_GET = "Get方式";
	public final static int HTTP_200 = 200;

	/**
	 * 通过HttpGet方式请求，带时间参数
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGet(String rs_status) throws Exception {
		// rs_status is encoded into the time parameter, so an input like "a&b" arrives as
		// time=a%26b instead of splitting into two parameters.
		String path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/updataroadinfo?time=" + encodeParam(rs_status);
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		// httpclient is declared as HttpClient, so the instanceof test is true and execution
		// always goes through HttpInstrumentation.execute.
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest) : HttpInstrumentation.execute(httpclient, httpRequest);
		// Only status 200 fills this; any other code logs a failure and returns the empty string,
		// with no exception thrown.
		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "updataroadinfo请求成功，返回数据如下：");
			Log.i(TAG_HTTPGET, strResult);
		}else {
			Log.i(TAG_HTTPGET, "HttpGet方式请求失败");
		}
		return strResult;
		} finally {
			// Always runs, and on success the body has already been copied into strResult, so the
			// shutdown cannot cut off a completed read.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 通过HttpGet方式请求，不带参数
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetTest() throws Exception {
		// The keyword and the type list are encoded separately, so the | separators in the type
		// list go out as %7C. The remaining values are plain ASCII and are inserted as they are.
		String Statement = ("keywords=" + encodeParam("南京南站") + "&city=nanjing&output=json&offset=10&page=0&typs=" + encodeParam("05|06|09|10|13|14|16|18"));
		// This targets an external place-search host rather than ROAD_SERVER, and the JSON it
		// returns is handed back unparsed.
		String path = "http://restapi.amap.com/v3/place/text?" + Statement + "&key=YOUR_AMAP_KEY";
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest): HttpInstrumentation.execute(httpclient, httpRequest);
		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "HttpGet方式请求成功，返回数据如下：");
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
	 * 通过HttpGet方式请求，带经纬度和级别参数
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetNear(String log,String lat,String level) throws Exception {
		// log, lat and level are each encoded on their own. A coordinate string like "118.78" is
		// sent unchanged because digits and dots need no escaping.
		String path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/NearestRoadInfo?log=" + encodeParam(log) + "&lat="+ encodeParam(lat) + "&level="+ encodeParam(level);
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest):HttpInstrumentation.execute(httpclient, httpRequest);

		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "GetNear请求成功，返回数据如下：");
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
	public static String requestByHttpGetTimeStamp() throws Exception {
		// This request has no query string; like the others, it returns "" on a non-200 status.
		String path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/GetNewLastUpdateTime";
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
	 * 通过HttpGet方式请求，带功能名参数
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetDayReportAdd(String functionName) throws Exception {
		// functionName is encoded as UTF-8 percent escapes, so a single Chinese character becomes
		// three %XX groups in the URL.
		String path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/Log_DayReportAdd?functionName=" + encodeParam(functionName);
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpclient = new DefaultHttpClient();
		try {
		HttpResponse response = !(httpclient instanceof HttpClient) ? httpclient.execute(httpRequest):HttpInstrumentation.execute(httpclient, httpRequest);

		String strResult = "";
		if (response.getStatusLine().getStatusCode() == HTTP_200) {
			strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i(TAG_HTTPGET, "Log_DayReportAdd请求成功，返回数据如下：");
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
		String path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/GetZGDCameraAddress";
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
	public static String requestByHttpGetCameraDetail(String cameraID) throws Exception {
		String model = Build.MODEL;
		String path;
		
		// 系统版本为5.1.1时使用另一接口
		if(Build.VERSION.RELEASE.equals("5.1.1")){
			// This is an exact match on the OS release string: only "5.1.1" takes this endpoint,
			// and every other release, including "5.1", gets the HLS address with decodeType=cif.
			path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/YC_mobileAddressAjax_New?cameraId=" + encodeParam(cameraID);
		}else {
			path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/YC_mobileHlsAddress?decodeType=cif&cameraId=" + encodeParam(cameraID);
		}

		HttpGet httpRequest = new HttpGet(path);
		// The timeouts go into the params before DefaultHttpClient is constructed, so both the
		// connect wait and the data wait are capped at 30000 ms for this request.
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
	 * 通过HttpGet方式请求，获取监控详细信息,新接口
	 * @return 接口返回数据
	 * @throws Exception
	 */
	public static String requestByHttpGetCameraDetailNew(String cameraID, String cameraName, String userID) throws Exception {
		String model = Build.MODEL;
		String path;

		// 系统版本为5.1.1时使用另一接口
		if(Build.VERSION.RELEASE.equals("5.1.1")){
			// Both branches send the same three encoded parameters. Only the endpoint differs, and
			// the HLS variant also adds decodeType=cif, as in requestByHttpGetCameraDetail.
			path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/YC_mobileAddressAjax_New_Old?cameraId=" + encodeParam(cameraID) + "&cameraName=" + encodeParam(cameraName)
					+ "&userId=" +encodeParam(userID);
		}else {
			path = THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/YC_NewMobileHlsAddress?decodeType=cif&cameraId=" + encodeParam(cameraID) + "&cameraName=" + encodeParam(cameraName)
					+ "&userId=" +encodeParam(userID);
		}
		
		HttpGet httpRequest = new HttpGet(path);
		// This client gets the same 30000 ms connect and read limits as
		// requestByHttpGetCameraDetail.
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
	 * 通过Get方式请求，不带参数，结果写入日志
	 * @throws Exception
	 */
	public static void requestByGet() throws Exception {
		// The URL is fixed and takes no caller input, and the method returns nothing: the body is
		// only written to the log.
		String path = "https://reg.163.com/logins.jsp?id=helloworld&pwd=android";
		URL url = new URL(path);
		// The cast to HttpURLConnection needs an http or https URL, which the fixed path provides.
		HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
		// Only the connect phase is limited here, to 5 * 1000 = 5000 ms; no read timeout is set.
		connection.setConnectTimeout(5*1000);
		connection.connect();
		if (connection.getResponseCode() == HTTP_200) {
			// The whole body is collected by readStream and then decoded as UTF-8 for the log
			// line.
			byte[] data = readStream(connection.getInputStream());
			Log.i(TAG_GET, "Get方式请求成功，返回数据如下：");
			Log.i(TAG_GET, new String(data,"UTF-8"));
		}else {
			Log.i(TAG_GET, "Get方式请求失败");
		}
		connection.disconnect();
	}
	
	/**
	 * 通过得到的inputStream，将数据全部读取为字节数组
	 * @param inputStream 输入流，读取后关闭
	 * @return 读取到的数据
	 * @throws Exception
	 */
	private static byte[] readStream(InputStream inputStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1. For example, a 2500-byte
		// body may arrive as 1024 + 1024 + 452, though read may return fewer bytes on any call.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer,0,len);
		}
		byte[] data = bos.toByteArray();
		inputStream.close();
		bos.close();
		return data;
	}

	/**
	 * 将查询参数按UTF-8编码
	 * @param value 参数值
	 * @return 编码后的参数
	 * @throws Exception
	 */
	private static String encodeParam(String value) throws Exception {
		// String.valueOf turns null into the text "null", so a null argument is encoded and sent
		// as that literal instead of throwing.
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
		// getActiveNetworkInfo returns null when no network is active, which this check treats as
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
