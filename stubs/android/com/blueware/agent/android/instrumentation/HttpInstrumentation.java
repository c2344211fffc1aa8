/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class HttpInstrumentation {
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context) throws IOException {
        return client.execute(request, context);
    }

    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request) throws IOException {
        return client.execute(target, request);
    }

    public static HttpResponse execute(HttpClient client, HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return client.execute(target, request, context);
    }

    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        return client.execute(request, handler);
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
