package com.dalravia.net;

import android.content.Context;

import com.e.a.a.f;
import com.e.a.a.k;
import com.e.a.a.x;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Every request goes through one static client, so a cookie store set here applies to all callers.
 */
public class HttpClientUtils {
	/**
	 * Only stored and returned here; no request in this class reads it.
	 */
	private static String sessionId = null;
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookieStore;

	static {
		// Runs once when the class is first loaded, before any request method can reach the
		// client.
		client.a();
	}

	public static void get(String url, f responseHandler) {
		client.a(url, responseHandler);
	}

	public static void get(String url, k responseHandler) {
		client.a(url, responseHandler);
	}

	public static void get(Context context, String url, x responseHandler) {
		client.a(context, url, responseHandler);
	}

	public static void get(String url, RequestParams params, x responseHandler) {
		client.a(url, params, responseHandler);
	}

	public static void get(Context context, String url, RequestParams params, x responseHandler) {
		client.a(context, url, params, responseHandler);
	}

	public static void get(Context context, String url, Header[] headers, RequestParams params, x responseHandler) {
		client.a(context, url, headers, params, responseHandler);
	}

	public static void get(Context context, String url, HttpEntity entity, String contentType, x responseHandler) {
		client.a(context, url, entity, contentType, responseHandler);
	}

	public static void post(String url, x responseHandler) {
		client.b(url, responseHandler);
	}

	public static void post(String url, RequestParams params, x responseHandler) {
		client.b(url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params, x responseHandler) {
		client.b(context, url, params, responseHandler);
	}

	public static void post(Context context, String url, HttpEntity entity, String contentType, x responseHandler) {
		client.b(context, url, entity, contentType, responseHandler);
	}

	public static void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, x responseHandler) {
		client.a(context, url, headers, entity, contentType, responseHandler);
	}

	public static void post(Context context, String url, Header[] headers, RequestParams params, String contentType, x responseHandler) {
		client.a(context, url, headers, params, contentType, responseHandler);
	}

	/**
	 * This is the shared instance, so changes made through it affect every later request.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		HttpClientUtils.sessionId = sessionId;
	}

	/**
	 * Returns null until setCookieStore has been called.
	 */
	public static PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * The field and the client are updated together; setting only the field would leave the client
	 * on its old store.
	 */
	public static void setCookieStore(PersistentCookieStore cookieStore) {
		HttpClientUtils.cookieStore = cookieStore;
		client.setCookieStore(cookieStore);
	}

}
