/*
 * Stores search history in the "spName" preferences file. Under each list key it saves a JSON
 * object holding a same-named array, with the newest entry last. getInstance must run before the
 * static addRecord and loadRecords methods, because it sets the shared preferences they read.
 * createAdapter turns the loaded records into a list adapter.
 */
package com.ixlavik.intelligenceportal.utils.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.samples.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索历史记录类
 */
public final class HistoryStore {

    private static HistoryStore instance = null;
    private final Context context;

    private static SharedPreferences spSearch;

    /** 实例化本地搜索存储工具对象 */
    private HistoryStore(Context context) {
        this.context = context;
    }

    /** 单例获取唯一本地存储工具实例 */
    public static HistoryStore getInstance(Context context) {
        if (null == instance) {
            instance = new HistoryStore(context);
        }
        // spSearch is refreshed on every call, but the instance keeps the Context from the first
        // call, and createAdapter uses that Context.
        spSearch = context.getSharedPreferences("spName", Context.MODE_PRIVATE);

        return instance;
    }

    /**
     * 方法：保存到SP文件
     */
    public static void addRecord(String allListName, String recordName) {
        SharedPreferences.Editor editor = spSearch.edit();
        String allListStr = spSearch.getString(allListName, "");
        try {
            JSONObject record;
            JSONArray recordObj;
            // With no stored list, a new object and array are started.
            if ("".equals(allListStr)) {
                record = new JSONObject();
                recordObj = new JSONArray();
            } else {
                record = new JSONObject(allListStr);
                recordObj = new JSONArray();
                JSONArray tempObj = record.optJSONArray(allListName);
                // Copies the old entries while dropping any equal to recordName, so the new record
                // appears only once, at the end. Example: ["a","b","c"] plus "a" becomes
                // ["b","c","a"].
                for (int i = 0; i < tempObj.length(); i++) {
                    if (!tempObj.get(i).equals(recordName)) {
                        recordObj.put(tempObj.get(i));
                    }
                }
            }
            recordObj.put(recordName);
            record.put(allListName, recordObj);
            editor.putString(allListName, record.toString());
            // commit writes synchronously. On a JSONException nothing is saved.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取记录组，最多取最近的20条历史记录
     */
    public static List<String> loadRecords(String allListName, String recordName) {
        // Entries stored under allListName plus an index from 0 to the int count at key recordName
        // come first in the result.
        int num = Integer.parseInt(spSearch.getInt(recordName, 0) + "");
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < num; i++) {
            result.add(spSearch.getString(allListName + i, ""));
        }
        String allListStr = spSearch.getString(allListName, "");
        try {
            // An empty stored string makes the JSONObject constructor throw JSONException, which
            // is caught, so only the indexed entries are returned.
            JSONObject record = new JSONObject(allListStr);
            JSONArray recordObj;
            recordObj = record.optJSONArray(allListName);
            int size = recordObj.length();
            int count = size;
            if (count > 20) {
                count = 20;
            }
            // Reads the array backwards so the newest comes first, capped at 20. Example: 25
            // entries yields indices 24 down to 5.
            for (int i = 0; i < count; i++) {
                String recordTemp = recordObj.optString(size - i - 1);
                result.add(recordTemp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载listview数据
     */
    public ArrayAdapter<String> createAdapter(String allListName, String recordName) {
        /* 得到本地存储的历史记录 */
        List<String> list = loadRecords(allListName, recordName);
        String[] str = new String[list.size()];
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                str[i] = list.get(i);
            }
        }

        // Each row uses the pulling_progress_layout resource. An empty history gives an empty
        // array and therefore an empty adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.pulling_progress_layout, str);

        return adapter;
    }

}
