package com.galtaria.webserver.client;

import android.content.Context;
import android.net.Proxy;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtaria.webserver.utils.SdCard;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 描述：下载更新安装包的线程
 */
public class UpdateClientThread implements Runnable {
    private static final String TAG = "DOWNLOADAPK";
    public final static int MSG_UPDATE_SIZE = 1001;
    public final static int MSG_OPEN_FILE = 1002;
    public final static int MSG_UPDATE_FAIL = 1003;
    private long fileSize = 0;
    private String fileEx;
    private String fileNa;
    private int hasLoadFileSize = 0;
    private Handler handler;
    private String url;
    private Context ctx;
    private String currentTempFilePath = "";

    public UpdateClientThread(Context ctx, Handler handler, String url) {
        fileEx = "apk";
        fileNa = "bestpay";
        this.handler = handler;
        this.url = url;
        this.ctx = ctx;
        fileEx = "apk";
        fileNa = "bestpay";
        setDefaultHostnameVerifier();
    }

    public UpdateClientThread(Context ctx, Handler handler, String url,
                              String fileNa) {
        this.fileEx = "apk";
        this.fileNa = "bestpay";
        this.handler = handler;
        this.url = url;
        this.ctx = ctx;
        this.fileEx = "apk";
        this.fileNa = fileNa;
        setDefaultHostnameVerifier();
    }

    private volatile boolean threadRun;

    public void run() {
        threadRun = true;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpGet httpget = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
            httpget = new HttpGet(url);
            httpget.setHeader("Range", "bytes=0-");
            httpget.setHeader("Accept-Encoding", "identity");
            HttpResponse response;
            if (client instanceof HttpClient) {
                response = HttpInstrumentation.execute(client, httpget);
            } else {
                response = client.execute(httpget);
            }
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            // 获取文件大小，单位是byte
            fileSize = entity.getContentLength();
            System.out.println("从接口返回的文件大小：" + fileSize);
            fileSize /= 1024;


            // 文件大小发送到handler进行读条的更新
            // 更新的文件大小
            if (SdCard.sdCardOperaThreadMsg(handler, fileSize) >= 0) {
                is.close();
                return;
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            }
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/bestpay");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/bestpay/" + fileNa + "." + fileEx);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            currentTempFilePath = file.getAbsolutePath();
            Log.d("bestpay", "XYZ_login_currentTempFilePath:" + fileSize + "|"
                    + currentTempFilePath);
            fileOutputStream = new FileOutputStream(file);
            byte[] temp = new byte[4096];
            int i = 0;
            while (true) {
                i = is.read(temp);
                String str = "文件大小:" + fileSize + "k," + "已下载:"
                        + hasLoadFileSize / 1024 + "k";
                // 发到手机上的消息提示
                Message message = new Message();
                message.obj = str;
                message.what = MSG_UPDATE_SIZE;
                handler.sendMessage(message);
                if (i > 0) {
                    hasLoadFileSize += i;
                }
                if (!threadRun || i <= 0) {
                    break;
                }
                fileOutputStream.write(temp, 0, i);
            }
            if (fileSize > 0 && hasLoadFileSize / 1024 >= fileSize) {
                Message message = new Message();
                message.obj = currentTempFilePath;
                message.what = MSG_OPEN_FILE;
                handler.sendMessage(message);
            }
            is.close();
        } catch (Exception e) {
            Message message = new Message();
            message.what = MSG_UPDATE_FAIL;
            handler.sendMessage(message);
            Log.e(TAG, "error: " + e.getMessage(), e);
        } finally {
            closeQuietly(fileOutputStream);
            closeQuietly(is);
            if (httpget != null) {
                httpget.abort();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.e(TAG, "close error: " + e.getMessage(), e);
            }
        }
    }

    public void setThreadRun(boolean threadRun) {
        this.threadRun = threadRun;
    }

    /**
     * 检测是否需要代理 如果是代理 并返回代理器
     */
    public static HttpHost getProxy(Context context) {
        HttpHost proxy = null;
        int state = NetworkState.getState_Bestpay(context);
        if (state == NetworkState.MOBILE) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (host != null) {
                Log.d("lmn_proxy", "lmn_proxy:" + host + "|" + port);
                proxy = new HttpHost(host, port);
            }
        }
        return proxy;
    }

    private void setDefaultHostnameVerifier() {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return defaultVerifier.verify(hostname, session);
            }
        });
    }
}
