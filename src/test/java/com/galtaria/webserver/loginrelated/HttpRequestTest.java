package com.galtaria.webserver.loginrelated;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The BestPay login client's request to the front server, and the reply it hands its callers. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @BeforeClass
    public static void startServers() throws Exception {
        servers.Servers.startAll();
    }

    @Test
    public void aFailedRequestRepliesWithJsonItsCallersCanRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "login.ac"));
        // the front server's root serves nothing
        String root = URI.create(System.getProperty("bestpay.payserver.url")).resolve("/").toString();
        assertEquals("404", new JSONObject(HttpRequest.httpRequest(root, params, context)).getString("ERRORCODE"));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(HttpRequest.ERRORCODE_NOMATCH,
                new JSONObject(HttpRequest.httpRequest(null, params, context)).getString("ERRORCODE"));
    }

    /** On a mobile network whose proxy refuses the request, the request goes again, past the proxy, to the caller's address. */
    @Test
    public void aRequestTheMobileProxyRefusesGoesAgainToItsAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager networks = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(networks).setActiveNetworkInfo(networks.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method", "clientupdate.v2"));
            params.add(new BasicNameValuePair("TYPE", "01"));
            JSONObject reply = new JSONObject(HttpRequest.httpRequest(System.getProperty("bestpay.payserver.url"), params, context));
            assertEquals("000000", reply.getString("ERRORCODE"));
            assertEquals("1.2.0", reply.getString("VERSION"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }
}
