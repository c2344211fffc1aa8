/*
 * Makes HTTP calls through Apache HttpClient. A shared static client serves plain GET and
 * form-encoded POST requests, each returning the body as a string only on status 200. A separate
 * per-call client handles a multipart file upload that returns the "path" field of a JSON reply.
 * Every execute goes through HttpInstrumentation, since each client is a non-null HttpClient and
 * so passes the instanceof test.
 */
package com.galnovik.android.melridex.http;

import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.galnovik.android.melridex.util.MLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegHttpUtil {
    /**
     * Shared by getRequest and PostRequest. Each non-200 response has its entity consumed so the
     * connection is released for the next request.
     */
    public static HttpClient httpClient = new DefaultHttpClient();

    /**
     * Returns the body for status 200 and null for any other status or any exception, which is
     * swallowed without logging.
     */
    public static String getRequest(String url) {
        String result = null;
        try {
            HttpGet getMethod = new HttpGet(url);
            HttpClient client = httpClient;
            HttpResponse response;

            if (!(client instanceof HttpClient)) {
                response = client.execute(getMethod);
            } else {
                response = HttpInstrumentation.execute(client, getMethod);
            }

            int status;
            status = response.getStatusLine().getStatusCode();

            if (status == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    entity.consumeContent();
                }
                return null;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Sends params as a UTF-8 application/x-www-form-urlencoded body. Errors are logged and give
     * null, so despite the throws clause the caller sees null rather than an exception.
     */
    public static String PostRequest(String url, Map<String, String> params)
            throws Exception {
        String result = null;
        try {
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            for (String key : params.keySet()) {
                list.add(new BasicNameValuePair(key, params.get(key)));
            }
            postMethod.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

            HttpClient client = httpClient;
            HttpResponse response;
            if (!(client instanceof HttpClient)) {
                response = client.execute(postMethod);
            } else {
                response = HttpInstrumentation.execute(client, postMethod);
            }
            MLog.d(null, "## start registerowen---执行post请求");
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
                MLog.d(null, "## start registerowen---完成post请求");
            } else {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    entity.consumeContent();
                }
                return null;
            }
        } catch (Exception e) {
            MLog.d(
                    null,
                    "## 执行错误---"
                            + (e.getMessage() == null ? "none error message" : e.getMessage()));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses its own HTTP/1.1 client, shut down at the end, so the shared client is not involved.
     */
    public static String postFile(String filePath, String action_url) {
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        HttpPost httppost = new HttpPost(action_url);

        File file = new File(filePath);

        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody cbFile = new FileBody(file);
        // The server receives the file under the form field name "userfile".
        mpEntity.addPart("userfile", cbFile);


        httppost.setEntity(mpEntity);
        Log.i("RegHttpUtil", "executing request " + httppost.getRequestLine());
        HttpResponse response;
        HttpEntity resEntity;

        String path = "";
        try {
            if (httpclient instanceof HttpClient) {
                response = HttpInstrumentation.execute(httpclient, httppost);
            } else {
                response = httpclient.execute(httppost);
            }
            resEntity = response.getEntity();
            Log.i("RegHttpUtil", response.getStatusLine() + "");
            // The response status is only logged; any body is parsed as JSON. A missing "path"
            // key, non-string value or unparsable body gives "", as does a missing entity or a
            // network failure.
            if (resEntity != null) {
                String result = EntityUtils.toString(resEntity, "utf-8");
                try {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                    path = (String) jsonObject.get("path");
                } catch (Exception e) {
                    e.printStackTrace();
                    path = "";
                }
            }
            if (resEntity != null) {
                resEntity.consumeContent();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        httpclient.getConnectionManager().shutdown();

        return path;
    }
}
