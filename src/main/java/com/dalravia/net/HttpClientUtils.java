/*
 * Wraps one static AsyncHttpClient so every request sent through these methods shares the same
 * client, headers and cookie store. Each get and post overload forwards its arguments unchanged to
 * the matching client method and returns at once; the response arrives later on the supplied
 * handler. The session id and cookie store are process-wide static state. setCookieStore installs
 * the store on the client so later requests use it.
 */
package com.dalravia.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class HttpClientUtils {
	/**
	 * Only stored and returned here; none of these methods attach it to a request.
	 */
	private static String sessionId = null;
	/**
	 * Created when the class loads and shared by all callers.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookieStore;

	static {
		// Starts the shared client with no client-wide headers.
		client.removeAllHeaders();
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public static void get(String url, ResponseHandlerInterface responseHandler) {
		client.get(url, responseHandler);
	}

	public static void get(Context context, String url, ResponseHandlerInterface responseHandler) {
		client.get(context, url, responseHandler);
	}

	public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.get(context, url, params, responseHandler);
	}

	public static void get(Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.get(context, url, headers, params, responseHandler);
	}

	public static void get(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		client.get(context, url, entity, contentType, responseHandler);
	}

	public static void post(String url, ResponseHandlerInterface responseHandler) {
		client.post(url, responseHandler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.post(url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		client.post(context, url, params, responseHandler);
	}

	public static void post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		client.post(context, url, entity, contentType, responseHandler);
	}

	public static void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		client.post(context, url, headers, entity, contentType, responseHandler);
	}

	public static void post(Context context, String url, Header[] headers, RequestParams params, String contentType, ResponseHandlerInterface responseHandler) {
		client.post(context, url, headers, params, contentType, responseHandler);
	}

	/**
	 * Exposes the shared client, so header or timeout changes made through it affect every later
	 * call through this class.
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

	public static PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * Keeping the field and the client's store in step lets getCookieStore return the store
	 * actually in use.
	 */
	public static void setCookieStore(PersistentCookieStore cookieStore) {
		HttpClientUtils.cookieStore = cookieStore;
		client.setCookieStore(cookieStore);
	}

}
