/* Stand-in for AMap search SDK's keyword place search (2.x API). The SDK asks the map provider's
   place service; this stand-in asks the place service at the address in the system property
   "amap.search.url" (the smart-traffic stand-in server serves one: GET ?keywords&city&page&offset,
   JSON array of {title, lat, lon}). Results come back on the main thread; rCode 0 is success, 27 a
   failed request. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			PoiResult result = null;
			int rCode = 27;
			try {
				result = new PoiResult(search());
				rCode = 0;
			} catch (Exception e) {
				// a failed request: no result
			}
			final PoiResult found = result;
			final int code = rCode;
			main.post(() -> {
				if (listener != null) {
					listener.onPoiSearched(found, code);
				}
			});
		}).start();
	}

	private ArrayList<PoiItem> search() throws Exception {
		String base = System.getProperty("amap.search.url");
		if (base == null) {
			throw new IllegalStateException("no place service");
		}
		URL url = new URL(base + "?keywords=" + URLEncoder.encode(query.key, "UTF-8") + "&city="
				+ URLEncoder.encode(query.city, "UTF-8") + "&page=" + query.pageNum + "&offset=" + query.pageSize);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
		}
		JSONArray array = new JSONArray(body.toString("UTF-8"));
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject poi = array.getJSONObject(i);
			pois.add(new PoiItem(poi.getString("title"), new LatLonPoint(poi.getDouble("lat"), poi.getDouble("lon"))));
		}
		return pois;
	}

	/** A keyword search in a city, one page at a time. */
	public static class Query {
		final String key;
		final String city;
		int pageNum;
		int pageSize = 20;

		public Query(String key, String category, String city) {
			this.key = key;
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
