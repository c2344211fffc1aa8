/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
