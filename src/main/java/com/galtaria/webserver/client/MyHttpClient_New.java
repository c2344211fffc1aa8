package com.galtaria.webserver.client;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>与前置机通信的 HttpClient
 */
public class MyHttpClient_New extends DefaultHttpClient {

	public MyHttpClient_New(Context context) {
		super();
	}
}
