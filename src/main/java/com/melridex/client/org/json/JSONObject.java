package com.melridex.client.org.json;

import org.json.JSONException;

/** The client's JSON object: Android's org.json object. */
public class JSONObject extends org.json.JSONObject {

    public JSONObject(String json) throws JSONException {
        super(json);
    }
}
