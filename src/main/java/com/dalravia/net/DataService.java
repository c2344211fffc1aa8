/*
 * Base for request services. Subclasses pass a DataHandler to an HTTP call, and the handler turns
 * the text response into a Message for the Handler given at construction. In that message, what is
 * the request id, arg1 is NETWORK_SUCCESS or NETWORK_FAILURE, and obj holds the parsed result or
 * error text.
 */
package com.dalravia.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dalravia.utils.ParserUtils;
import com.dalravia.utils.THGlobal;

import java.util.LinkedList;

import org.apache.http.Header;

public abstract class DataService {

	public static final int NETWORK_SUCCESS = 0x100;
	public static final int NETWORK_FAILURE = 0x101;

	protected Context mContext;
	private Handler handler;

	public DataService(Context context, Handler handler) {
		this.mContext = context;
		this.handler = handler;
	}

	protected class DataHandler extends TextHttpResponseHandler {
		Class<?> cls;
		/**
		 * Each handler owns a single Message that is filled and sent per response, so every
		 * request needs its own DataHandler.
		 */
		Message msg = new Message();
		TypeToken<LinkedList<?>> typeToken;

		public DataHandler(int requestId, Class<?> cls) {
			super("UTF-8");
			msg.what = requestId;
			this.cls = cls;
		}

		public DataHandler(int requestId, TypeToken<LinkedList<?>> typeToken) {
			super("UTF-8");
			msg.what = requestId;
			this.typeToken = typeToken;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String msgText,
				Throwable error) {
			if (THGlobal.isDebug()) {
				Log.i("TAG", "onFailure:" + msgText);
			}
			// Replacing null keeps obj a non-null String for failure messages.
			if (msgText == null) {
				msgText = "null";
			}
			msg.obj = msgText;
			msg.arg1 = NETWORK_FAILURE;
			handler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String msgText) {
			if (THGlobal.isDebug()) {
				Log.i("TAG", "onSuccess:" + msgText);
			}
			try {
				if (msgText == null) {
					msgText = "";
				}
				// The class set in the constructor wins. If neither cls nor typeToken is set, obj
				// stays null but arg1 still reports success.
				if (cls != null) {
					msg.obj = ParserUtils.parse(msgText, cls);
				} else if (typeToken != null) {
					msg.obj = ParserUtils.parse(msgText, typeToken);
				}
				msg.arg1 = NETWORK_SUCCESS;
				handler.sendMessage(msg);
			} catch (Exception e) {
				msg.obj = "error";
				msg.arg1 = NETWORK_FAILURE;
				handler.sendMessage(msg);
			}
		}
	}

}
