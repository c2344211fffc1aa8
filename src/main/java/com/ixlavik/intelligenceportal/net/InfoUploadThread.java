/*
 * Runs one of three network requests on a worker thread and reports the result through a Handler,
 * using one Message field shared by every branch. The share constructor fixes requestType to
 * SHARE_URL_CODE and keeps the given URL. The other constructor takes the request code and builds
 * uploadUrl from configuration or a system property, adding query parameters for image or text.
 * run picks the branch: images are streamed as hand-built multipart over HttpURLConnection (what 1
 * or 2), text posts one name/value pair (3 or 4), and share posts an empty form (5 or 6) and
 * reports failures through GynjUtil.shareOnServer. Toasts are posted to the handler's thread
 * through showToast.
 */
package com.ixlavik.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newgynj.GynjUtil;
import com.ixlavik.intelligenceportal.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 上传图片给后台服务器的线程
 */
public final class InfoUploadThread extends Thread {

    /*
     * 参数名
     */
    private String paramName;
    /**
     * 参数值
     */
    private String paramValue;

    /*
     * 上传的图片路径
     */
    private String imagePath;

    /**
     * Each branch of run sends this once; a requestType other than 10, 11 or 12 sends nothing.
     */
    private final Message message = new Message();
    /*
     * 返回的结果
     */
    Object result = null;
    private final Context context;
    private final Handler handler;
    /*
     * 上传信息的请求码
     */
    private final int requestType;

    /*
     * 上传的url
     */
    private String uploadUrl;

    /*
     * 请求码
     */
    public static final int TEXT_UPLOAD_CODE = 11;
    /**
     * Passed as the index argument of the second constructor, where it selects both the URL suffix
     * and the branch in run.
     */
    public static final int IMAGE_UPLOAD_CODE = 10;
    /*
     * 分享给服务器 地址
     */
    private String shareUrl;
    public static final int SHARE_URL_CODE = 12;

    /**
     * 构造函数，上传分享信息的
     * 
     * @param cxt
     * @param handler
     * @param shareUrl
     */
    public InfoUploadThread(Context cxt, Handler handler, String shareUrl) {
	this.context = cxt;
	this.handler = handler;
	requestType = SHARE_URL_CODE;
	if (IpApplication.configMap.containsKey("gynj_imginfo_url")) {
	    IpApplication.configMap.get("gynj_imginfo_url").getValue();
	}
	// Used unchanged as the POST target; uploadUrl stays null in this mode.
	this.shareUrl = shareUrl;
    }

    /*
     * 构造函数
     */
    public InfoUploadThread(Context cxt, Handler handler, int index,
	    String paramName, String paramValue, String imagePath) {
	this.context = cxt;
	this.handler = handler;
	this.paramValue = paramValue;
	this.requestType = index;
	this.paramName = paramName;
	this.imagePath = imagePath;

	// A configured URL takes precedence; without one, a JVM system property or its default is
	// used.
	if (IpApplication.configMap.containsKey("csgynj_andnew_url")) {
	    uploadUrl = IpApplication.configMap.get("csgynj_andnew_url")
			    .getValue();
	} else {
	    uploadUrl = System.getProperty("gynj.upload", "http://upload.example:8081/12345/UploadServlet?");
	}

	// Appends the query string to a base that is expected to end with "?", as the default does.
	// For example, the text code yields base + "ServerType=TextInfo". Any other index leaves the
	// URL unchanged.
	switch (index) {
	    case IMAGE_UPLOAD_CODE:
		uploadUrl += "ServerType=Image&userId=" + IpApplication.getInstance().getUserId_2();
		break;
	    case TEXT_UPLOAD_CODE:
		uploadUrl += "ServerType=TextInfo";
		break;
	}
    }

    @Override
    public final void run() {
	super.run();
	/*
	 * 分享时为图片上传
	 */
	if (requestType == IMAGE_UPLOAD_CODE) {
	    File imagefile = new File(imagePath);
	    uploadImage(imagefile);
	}

	/*
	 * 上传点击后台信息
	 */
	else if (requestType == TEXT_UPLOAD_CODE) {
	    String AGUrl = uploadUrl;
	    HttpPost httpPost;
	    // Created before the try so the finally block can always shut it down.
	    HttpClient httpClient = new DefaultHttpClient();
	    try {
		httpPost = new HttpPost(AGUrl);
		List<NameValuePair> deviceInfoParam = new ArrayList<NameValuePair>();
		// The body is a single URL-encoded UTF-8 field, paramName=paramValue.
		deviceInfoParam
				.add(new BasicNameValuePair(paramName, paramValue));
		httpPost.setEntity(new UrlEncodedFormEntity(deviceInfoParam,
				HTTP.UTF_8));

		// 设置链接超时，设置请求超时 设置获取数据超时
		httpClient.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		// Ten-second limits apply only to the text branch; the share branch sets none and keeps
		// the client defaults.
		httpClient.getParams().setParameter(
				HttpConnectionParams.SO_TIMEOUT, 10000);

		// 执行请求
		HttpResponse httpResponse = httpClient instanceof HttpClient ? HttpInstrumentation
				.execute(httpClient,
						(HttpUriRequest) httpPost)
				: httpClient.execute(httpPost);
		// 判断返回码成功
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
		    // 得到结果的值
		    String resultText = EntityUtils.toString(httpResponse.getEntity());
		    LogUtil.info("gynj_upload_info", "HttpPost方式请求成功，返回数据如下："
			    + resultText);
		    // 设置发送成功消息和返回数据
		    message.what = 3;
		    message.obj = resultText;
		    handler.sendMessage(message);
		} else {
		    // On failure obj is not set, so the handler sees only what = 4.
		    message.what = 4;
		    handler.sendMessage(message);
		    showToast("请求失败");
		    LogUtil.info("gynj_upload_info", "光影南京上传信息失败");
		}
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		message.what = 4;
		handler.sendMessage(message);
		LogUtil.info("gynj_upload_info", "光影南京上传信息失败");
		showToast("服务器异常");
	    } catch (ClientProtocolException e) {
		e.printStackTrace();
		message.what = 4;
		handler.sendMessage(message);
		showToast("请求失败");
		LogUtil.info("gynj_upload_info", "光影南京上传信息失败");
	    } catch (IOException e) {
		e.printStackTrace();
		message.what = 4;
		handler.sendMessage(message);
		LogUtil.info("gynj_upload_info", "光影南京上传信息失败");
	    } catch (Exception e) {
		e.printStackTrace();
		message.what = 4;
		handler.sendMessage(message);
		LogUtil.info("gynj_upload_info", "光影南京上传信息失败");
	    } finally {
		httpClient.getConnectionManager().shutdown();
	    }
	} else if (requestType == SHARE_URL_CODE) {
	    String AGUrl = shareUrl;
	    HttpPost httpPost;
	    HttpClient httpClient = new DefaultHttpClient();
	    try {
		httpPost = new HttpPost(AGUrl);
		List<NameValuePair> deviceInfoParam = new ArrayList<NameValuePair>();
		// An empty parameter list gives an empty form body, so the request carries only what is in
		// shareUrl.
		httpPost.setEntity(new UrlEncodedFormEntity(deviceInfoParam,
				HTTP.UTF_8));

		// 执行请求
		HttpResponse httpResponse = httpClient instanceof HttpClient ? HttpInstrumentation
				.execute(httpClient,
						(HttpUriRequest) httpPost)
				: httpClient.execute(httpPost);
		// 判断返回码成功
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
		    // 得到结果的值
		    String resultText = EntityUtils.toString(httpResponse.getEntity());
		    LogUtil.info("gynj_img_info", "HttpPost方式请求成功，返回数据如下："
			    + resultText);
		    // 设置发送成功消息和返回数据
		    message.what = 5;
		    message.obj = resultText;
		    handler.sendMessage(message);
		} else {
		    message.what = 6;
		    handler.sendMessage(message);
		    // Reports the failed share through GynjUtil.shareOnServer, passing the status code as
		    // text.
		    GynjUtil.shareOnServer(shareUrl, "", 0, "", 1, "分享失败，statuscode:"
			    + httpResponse.getStatusLine().getStatusCode());
		    showToast("请求失败");
		    LogUtil.info("gynj_img_info", "光影南京获取图片信息失败");
		}
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		message.what = 6;
		handler.sendMessage(message);
		GynjUtil.shareOnServer(shareUrl, "", 0, "", 1,
				GynjUtil.getExceptionString(e));
		LogUtil.info("gynj_img_info", "光影南京获取图片信息失败");
		showToast("服务器异常");
	    } catch (ClientProtocolException e) {
		e.printStackTrace();
		message.what = 6;
		handler.sendMessage(message);
		GynjUtil.shareOnServer(shareUrl, "", 0, "", 1,
				GynjUtil.getExceptionString(e));
		showToast("请求失败");
		LogUtil.info("gynj_img_info", "光影南京获取图片信息失败");
	    } catch (IOException e) {
		e.printStackTrace();
		message.what = 6;
		handler.sendMessage(message);
		GynjUtil.shareOnServer(shareUrl, "", 0, "", 1,
				GynjUtil.getExceptionString(e));
		LogUtil.info("gynj_img_info", "光影南京获取图片信息失败");
	    } catch (Exception e) {
		e.printStackTrace();
		message.what = 6;
		handler.sendMessage(message);
		GynjUtil.shareOnServer(shareUrl, "", 0, "", 1,
				GynjUtil.getExceptionString(e));
		LogUtil.info("gynj_img_info", "光影南京获取图片信息失败");
	    } finally {
		httpClient.getConnectionManager().shutdown();
	    }
	}
    }

    /**
     * 在handler的线程上显示提示: 本线程没有消息循环, 不能显示Toast
     */
    private void showToast(final String text) {
	// Runs the toast on the handler's looper thread, not on this thread.
	handler.post(new Runnable() {
	    @Override
	    public void run() {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	    }
	});
    }

    /**
     * 向后台上传图片，使用HttpUrlconnection 进行上传
     * 
     * @param imgFile
     *            图片文件
     */
    private void uploadImage(File imgFile) {
	// A random UUID is very unlikely to occur inside the file bytes, which would otherwise cut the
	// part short.
	String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
	String PREFIX = "--", LINE_END = "\r\n";
	String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	String RequestURL = uploadUrl;

	try {
	    URL url = new URL(RequestURL);
	    HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation
			    .openConnection(url.openConnection());
	    conn.setReadTimeout(100000);
	    conn.setConnectTimeout(100000);
	    conn.setDoInput(true); // 允许输入流
	    conn.setDoOutput(true); // 允许输出流
	    conn.setUseCaches(false); // 不允许使用缓存
	    conn.setRequestMethod("POST"); // 请求方式
	    conn.setRequestProperty("Charset", "utf-8"); // 设置编码
	    conn.setRequestProperty("connection", "keep-alive");
	    // The boundary goes into the header so the server can split the body, which is written by
	    // hand below.
	    conn.setRequestProperty("Content-Type", CONTENT_TYPE
			    + ";boundary=" + BOUNDARY);
	    // 把文件以流的方式 推送到服务器
	    OutputStream outputSteam = conn.getOutputStream();
	    DataOutputStream dos = new DataOutputStream(outputSteam);
	    StringBuffer sb = new StringBuffer();
	    sb.append(PREFIX);
	    sb.append(BOUNDARY);
	    sb.append(LINE_END);
	    /**
	     * 这里重点注意：
	     * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
	     * filename是文件的名字，包含后缀名的 比如:abc.png
	     */
	    sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""
			    + imgFile.getName() + "\""
			    + LINE_END);
	    sb.append("Content-Type: application/octet-stream; charset=utf-8"
			    + LINE_END);
	    // The empty line ends the part headers; the file bytes follow directly.
	    sb.append(LINE_END);
	    // getBytes() uses the platform default charset, which also applies to the file name in the
	    // header.
	    dos.write(sb.toString().getBytes());
	    InputStream is = new FileInputStream(imgFile);
	    byte[] bytes = new byte[1024];
	    int len = 0;
	    // Copies in 1024-byte chunks; a 2500-byte file is written as 1024, 1024 and 452 bytes.
	    while ((len = is.read(bytes)) != -1) {
		dos.write(bytes, 0, len);
	    }
	    is.close();
	    dos.write(LINE_END.getBytes());
	    // The closing delimiter is "--" + boundary + "--" + CRLF, which marks the last part.
	    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
			    .getBytes();
	    dos.write(end_data);
	    dos.flush();
	    /**
	     * 获取响应码 200=成功 当响应成功，获取响应的流
	     */
	    int res = conn.getResponseCode();
	    // HttpURLConnection throws IOException here for error statuses, so those responses reach
	    // the catch blocks and give what = 2.
	    InputStream input = conn.getInputStream();
	    if (res == 200) {
		String result_imagepath = "";
		BufferedReader in = new BufferedReader(
				new InputStreamReader(input, "UTF-8"));
		String line = in.readLine();
		while (line != null) {
		    // Lines are joined without separators, so any line breaks in the response are dropped.
		    result_imagepath += line;
		    line = in.readLine();
		}
		LogUtil.info("gynj_upload_file", result_imagepath);
		result = result_imagepath.toString();
		message.what = 1;
		message.obj = result;
		handler.sendMessage(message);
	    } else {
		LogUtil.info("gynj_upload_file", "上传图片失败");
		message.what = 2;
		handler.sendMessage(message);
		return;
	    }
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	    LogUtil.info("gynj_upload_file", "请求失败");
	    message.what = 2;
	    handler.sendMessage(message);
	} catch (IOException e) {
	    e.printStackTrace();
	    LogUtil.info("gynj_upload_file", "请求失败");
	    message.what = 2;
	    handler.sendMessage(message);
	} catch (Exception e) {
	    e.printStackTrace();
	    LogUtil.info("gynj_upload_file", "请求失败");
	    message.what = 2;
	    handler.sendMessage(message);
	}
    }
}
