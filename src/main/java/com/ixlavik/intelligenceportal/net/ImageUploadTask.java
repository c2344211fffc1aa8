/*
 * Uploads one local file plus several text fields as a multipart POST on a worker thread, then
 * reports the outcome to a Handler. run builds the form from the constructor's fields and the
 * application's device ID, sends it with 20-second timeouts, and turns the HTTP status and the
 * JSON header's retStatus into a result code. Every path ends by sending one Message whose what is
 * 10000, 10001 or 10003. Its obj is the response body when a 200 body was read, otherwise null.
 */
package com.ixlavik.intelligenceportal.net;

import android.os.Handler;
import android.os.Message;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.CrashLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传类
 */
public class ImageUploadTask extends Thread {
    /**
     * All fields are set once by the constructor and only read in run. url and filePath choose the
     * target and the file; the other strings become text parts.
     */
    private final String url;
    private final String filePath;
    private final String fkId;
    private final String userId;
    /**
     * Receives exactly one Message per run, after the HTTP client has been shut down.
     */
    private final Handler handler;
    private final String uploadType;
    private final String module;

    /**
     * 构造函数
     * 
     * @param handler
     *            回调
     * @param url
     *            上传路径
     * @param filePath
     *            文件本地路径
     * @param fkId
     *            服务器存储文件关联ID
     * @param userId
     *            用户ID
     * @param uploadType
     *            上传类型
     * @param module
     *            模块  代表上传的是哪个模块的图片
     */
    public ImageUploadTask(Handler handler, String url, String filePath,
	    String fkId, String userId, String uploadType, String module) {
	this.handler = handler;
	this.url = url;
	this.filePath = filePath;
	this.fkId = fkId;
	this.userId = userId;
	this.uploadType = uploadType;
	this.module = module;
    }

    @Override
    public void run() {
	super.run();
	int responseCode;
	String strResult = null;
	// Starts at 0 so the failure logs can still print a size if an exception comes before length()
	// runs; File.length also returns 0 for a missing file.
	long fileSize = 0;
	HttpClient httpClient = null;
	try {
	    File dataFile = new File(filePath);
	    fileSize = dataFile.length();
	    HttpPost httpRequest = new HttpPost(url);
	    // 将要上传的文件设置到MultipartEntity对象中
	    File file = new File(filePath);
	    FileBody fileBody0 = new FileBody(file);
	    // Only fkid is encoded as UTF-8 explicitly; the other StringBody parts use the library's
	    // default charset.
	    StringBody fkidBody = new StringBody(fkId, Charset.forName("UTF-8"));
	    StringBody useridBody = new StringBody(userId);
	    StringBody uploadtypeBody = new StringBody(uploadType);
	    StringBody moduleBody = new StringBody(module);
	    // Sent as the devId part, next to devType, which is always the literal "1".
	    String deviceId = IpApplication.getInstance().getDeviceId_2();
	    StringBody deviceBody = new StringBody(deviceId);

	    StringBody deviceTypeBody = new StringBody("1");
	    MultipartEntity mutiEntity = new MultipartEntity();

	    // 设置要上传的文件
	    mutiEntity.addPart("image", fileBody0);
	    mutiEntity.addPart("fkid", fkidBody);
	    mutiEntity.addPart("userid", useridBody);
	    mutiEntity.addPart("uploadtype", uploadtypeBody);
	    mutiEntity.addPart("module", moduleBody);
	    mutiEntity.addPart("devId", deviceBody);
	    mutiEntity.addPart("devType", deviceTypeBody);

	    // 将MutiPartEntity对象设置到HttpRequest对象中
	    httpRequest.setEntity(mutiEntity);

	    // A new client is made for each run and released in finally, so no connection outlives the
	    // task.
	    httpClient = new DefaultHttpClient();
	    // 设置链接超时，设置请求超时 设置获取数据超时
	    httpClient.getParams().setParameter(
		    HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
	    httpClient.getParams().setParameter(
		    HttpConnectionParams.SO_TIMEOUT, 20000);

	    // 执行请求
	    HttpResponse httpResponse = httpClient instanceof HttpClient ? HttpInstrumentation
		    .execute(httpClient, (HttpUriRequest) httpRequest)
		    : httpClient.execute(httpRequest);

	    // responseCode值为200表示成功
	    if (httpResponse.getStatusLine().getStatusCode() == 200) {
		// 得到响应字符串
		strResult = EntityUtils.toString(httpResponse.getEntity());
		System.out.println("strResult = " + strResult);
		// 将返回的字符串转化成json数据
		JSONObject jObj = JSONObjectInstrumentation.init(strResult);
		JSONObject jObj_header = jObj.getJSONObject("header");
		// optInt returns 0 when retStatus is absent, so a header without it counts as success. A
		// body with no "header" object throws JSONException and ends as 10001 with strResult still
		// holding the body.
		int retStatus = jObj_header.optInt("retStatus");
		if (retStatus == 0) {
		    // 上传成功
		    responseCode = 10000;
		    // 记录日志
		    CrashLogger
				    .logInfo(
						    "FILEUPLOAD SUCCESS",
						    ImageUploadTask.class,
						    "Update load File MODULE:" + module + " FILEPATH:"
							    + filePath + " URL:" + url
							    + "FILE SIZE:" + fileSize);
		} else {
		    // 上传失败
		    responseCode = 10001;
		    // 记录日志
		    String expName = "retStatus ERROR retStatus:" + retStatus;
		    CrashLogger.logError(new Exception(expName),
				    ImageUploadTask.class,
				    "Image upload error JSONError MODULE:" + module + " FILEPATH:"
					    + filePath + " URL:"
					    + url + "FILE SIZE:"
					    + fileSize);
		}
	    } else {
		responseCode = 10001;
		// 记录日志
		String expName = "HTTP STATUAS CODE ERROR STATUSCODE:"
			+ httpResponse.getStatusLine().getStatusCode();
		CrashLogger.logError(new Exception(expName),
				ImageUploadTask.class,
				"Image upload error JSONError MODULE:" + module + " FILEPATH:"
					+ filePath + " URL:"
					+ url + "FILE SIZE:"
					+ fileSize);
		// Clears the body so the handler sees a null obj for any non-200 status.
		strResult = null;
	    }
	} catch (JSONException e) {
	    responseCode = 10001;
	    // 记录日志
	    CrashLogger.logError(e, ImageUploadTask.class,
			    "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filePath
				    + " URL:" + url + "FILE SIZE:"
				    + fileSize);
	    e.printStackTrace();
	} catch (ClientProtocolException e) {
	    responseCode = 10001;
	    // 记录日志
	    CrashLogger.logError(e, ImageUploadTask.class,
			    "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filePath
				    + " URL:" + url + "FILE SIZE:"
				    + fileSize);
	    e.printStackTrace();
	} catch (ConnectTimeoutException e) {
	    // 连接超时
	    responseCode = 10003;
	    // 记录日志
	    CrashLogger.logError(e, ImageUploadTask.class,
			    "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filePath
				    + " URL:" + url + "FILE SIZE:"
				    + fileSize);
	    e.printStackTrace();
	} catch (IOException e) {
	    responseCode = 10001;
	    // 记录日志
	    CrashLogger.logError(e, ImageUploadTask.class,
			    "Image upload error JSONError MODULE:" + module + " FILEPATH:" + filePath
				    + " URL:" + url + "FILE SIZE:"
				    + fileSize);
	    e.printStackTrace();
	} finally {
	    // The client can still be null if building the parts threw before it was created.
	    if (httpClient != null) {
		httpClient.getConnectionManager().shutdown();
	    }
	}

	handler.obtainMessage(responseCode);
	// what carries the result code and obj carries strResult; sendMessage queues it on the
	// handler's thread.
	Message msg = new Message();
	msg.what = responseCode;
	msg.obj = strResult;
	handler.sendMessage(msg);
    }
}
