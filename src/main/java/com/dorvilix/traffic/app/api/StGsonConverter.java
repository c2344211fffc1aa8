/*
 * Serves as the Retrofit converter that both API clients install. It reads the whole response body
 * as text, parses it as a JSON object and uses Gson to turn only its "data" member into the type
 * the interface method declares.
 */
package com.dorvilix.traffic.app.api;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StGsonConverter implements Converter {
	/**
	 * 自定义json处理返回值方法。
	 */
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String s = null;
        try {
            // The full body is buffered as text because the envelope must be parsed before its
            // data part can go to Gson; read failures become a ConversionException.
            s = stream2string(body.in());
        } catch (IOException e) {
            throw new ConversionException(e);
        }

        Object object = null;
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(s);
            // Without a data member, the object stays null and is returned instead of an error.
            if (jsonObject.has("data")) {
                Gson gson = new Gson();
                // getString yields the member's JSON text, which Gson parses against the requested
                // type, e.g. a List type for callbacks that expect lists.
                object = gson.fromJson(jsonObject.getString("data"), type);
            }
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
        return object;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

    private static String stream2string(InputStream is) throws IOException {
        // No charset is given, so the platform default is used; text is read in chunks of up to
        // 1024 chars until the stream ends.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024];
        int len = 0;
        while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
            sb.append(String.valueOf(buffer, 0, len));
        }
        return sb.toString();
    }
}
