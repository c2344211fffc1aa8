/*
 * Reads and writes single string values in Android SharedPreferences for plugin requests. Both
 * "get" and "put" pick the preference file from the current app id, and an optional "prefname"
 * splits one app's values across separate files. Any other action raises ActionNotFoundException.
 */
package com.galtaria.webserver.plugin;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Preference extends Plugin {

	@Override
	public PluginResult exec(String action, JSONObject jsonRequest)
			throws ActionNotFoundException {
		if ("get".equals(action)) {
			return get(jsonRequest);
		} else if ("put".equals(action)) {
			return put(jsonRequest);
		}
		throw new ActionNotFoundException("Preference", action);
	}

	private PluginResult get(JSONObject jsonRequest) {
		try {
			String key = jsonRequest.getString("key");
			// "defValue" is required just like "key"; a missing field throws JSONException, and
			// the caller gets an error result instead of the default.
			String defValue = jsonRequest.getString("defValue");
			String prefName = null;
			if (jsonRequest.has("prefname")) {
				prefName = jsonRequest.getString("prefname");
			}

			String appid = this.context.getAppManager().getAppId();
			String pname = appid;
			// An absent or empty prefname keeps the bare app id as the file name. For app id
			// "app1" and prefname "user" the file is "app1_user", and put builds the name the same
			// way so both reach the same values.
			if (prefName != null && !prefName.equals("")) {
				pname = appid + "_" + prefName;
			}

			String value = this.context.getSharedPreferences(pname,
					android.content.Context.MODE_PRIVATE).getString(key,
					defValue);
			return new PluginResult(value);

		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}
	}

	private PluginResult put(JSONObject jsonRequest) {
		try {
			String key = jsonRequest.getString("key");
			String value = jsonRequest.getString("value");
			String prefName = null;
			if (jsonRequest.has("prefname")) {
				prefName = jsonRequest.getString("prefname");
			}

			String appid = this.context.getAppManager().getAppId();
			String pname = appid;
			if (prefName != null && !prefName.equals("")) {
				pname = appid + "_" + prefName;
			}
			SharedPreferences.Editor preferencesEditor = this.context.getSharedPreferences(pname,
					android.content.Context.MODE_PRIVATE).edit();
			preferencesEditor.putString(key, value);
			// commit writes synchronously, but its boolean result is not checked, so "ok" comes
			// back either way.
			preferencesEditor.commit();

			return new PluginResult("ok");

		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}
	}
}
