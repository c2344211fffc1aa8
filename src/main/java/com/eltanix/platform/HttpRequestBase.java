/*
 * Supplies what the HTTP request classes share. The constructor records in AppConfig.isCmwap
 * whether the active network's extra info names cmwap, 3gwap or ctwap, so building any request
 * updates that global flag. A helper reads a whole response as UTF-8 text, and lastResult is
 * filled in by subclasses.
 */
package com.eltanix.platform;

import android.net.NetworkInfo;

import com.eltanix.common.AppConfig;
import com.eltanix.common.Logger;
import com.eltanix.common.RecognitionResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * HttpRequest的基类
 */
@SuppressWarnings("unused")
public class HttpRequestBase {
    RecognitionResult lastResult;


    public HttpRequestBase() {
        Boolean flag = Boolean.valueOf(false);
        // AppConfig.connectivityManager must be assigned before any request is built. With no
        // active network the type stays -1 and the extra info stays empty, so the flag becomes
        // false.
        NetworkInfo networkinfo = AppConfig.connectivityManager.getActiveNetworkInfo();
        String current = "";
        int currentType = -1;
        if (networkinfo != null) {
            currentType = networkinfo.getType();//wifi=1
            if (networkinfo.getExtraInfo() != null) {
                current = networkinfo.getExtraInfo().toLowerCase();
            }
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI, so Wi-Fi is never flagged. Other networks are
        // flagged only when their lowercased extra info contains one of the three names.
        if (!(currentType == 1 ? true : flag) && (current.indexOf("cmwap") != -1 || current.indexOf("3gwap") != -1 || current.indexOf("ctwap") != -1)) {
            AppConfig.isCmwap = true;
        } else {
            AppConfig.isCmwap = false;
        }
        Logger.appendLog("HttpRequest", (new StringBuilder("Common.isCMWAP=")).append(AppConfig.isCmwap).append(" extraInfo=").append(current).toString(), "end");
    }


    protected static String readResponse(InputStream inputstream) throws UnsupportedEncodingException, IOException {
        BufferedReader bufferedreader;
        Logger.appendLog("HttpRequest", "readFromServer", "begin");
        InputStreamReader inputStreamReader = new InputStreamReader(inputstream, "UTF-8");
        bufferedreader = new BufferedReader(inputStreamReader);
        StringBuffer stringbuffer = new StringBuffer();
        char[] temp = new char[16];
        int readSize = 0;
        // This loop waits until the server ends the reply; the stream is left open for the caller
        // to close.
        while ((readSize = bufferedreader.read(temp, 0, 16)) != -1)
            stringbuffer.append(temp, 0, readSize);//读取返回的数据
        Logger.appendLog("HttpRequest", "readFromServer", "end");
        Logger.appendLog("HttpRequest", "readFromServer", (new StringBuilder("finish=")).append(stringbuffer.toString()).toString());
        return stringbuffer.toString();
    }
}
