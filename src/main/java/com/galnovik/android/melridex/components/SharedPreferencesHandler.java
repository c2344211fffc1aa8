package com.galnovik.android.melridex.components;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** String sets in preferences on releases before API 11: kept as one string, lines joined. */
public class SharedPreferencesHandler {

    public static Set<String> getStringSet(SharedPreferences prefs, String key, LinkedHashSet<String> defValues) {
        String joined = prefs.getString(key, null);
        if (joined == null) {
            return defValues;
        }
        if (joined.length() == 0) {
            return new LinkedHashSet<String>();
        }
        return new LinkedHashSet<String>(Arrays.asList(joined.split("\n")));
    }

    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor editor, String key, Set<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(sb.length() == 0 ? "" : "\n").append(value);
        }
        return editor.putString(key, sb.toString());
    }
}
