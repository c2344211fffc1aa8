package com.galtaria.webserver.loginrelated;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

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
}
