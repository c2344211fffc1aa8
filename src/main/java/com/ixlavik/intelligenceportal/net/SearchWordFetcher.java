/*
 * Fetches a search-word JSON document over HTTP on its own thread and reports back through a
 * handler. On status 200 it sends what 0 with the response text as obj; on any other status or an
 * I/O error it sends what 1. The URL comes from a system property, with a built-in default.
 */
package com.ixlavik.intelligenceportal.net;

import android.os.Handler;
import android.os.Message;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class SearchWordFetcher extends Thread {
    private String url;
    private Message message;
    private Handler handler;

    public SearchWordFetcher(Handler handler){
        this.handler = handler;
        // There is one Message per fetcher, and since a Thread can be started only once, it is
        // sent at most once.
        this.message = new Message();
        this.url  = System.getProperty("chinaso.searchword", "http://m.chinaso.com/collaborate/js_searchword.json");
    }

    @Override
    public final void run() {
        super.run();
        HttpGet get = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpRespnse = null;
            if (!(client instanceof HttpClient)) {
                httpRespnse = client.execute(get);
            } else {
                httpRespnse = HttpInstrumentation.execute(client, get);
            }


            if(httpRespnse.getStatusLine().getStatusCode() == 200){
                // The body is read as text, and UTF-8 is used when the response declares no
                // charset.
                String result = EntityUtils.toString(httpRespnse.getEntity(),"utf-8");
                message.what = 0;
                message.obj = result;
                handler.sendMessage(message);
            }else{
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            message.what = 1;
            handler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            message.what = 1;
            handler.sendMessage(message);
        } finally {
            // The connection manager is shut down on every exit. Runtime exceptions other than the
            // two caught above propagate, so in that case the handler gets no message at all.
            client.getConnectionManager().shutdown();
        }

    }
}
