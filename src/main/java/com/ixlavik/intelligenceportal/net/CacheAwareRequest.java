/*
 * Runs one request for HttpRequestManager, first serving a stored copy of the response if there is
 * one, then posting to the server depending on the cache mode. The cache key is MD5.getMD5 of URL,
 * user id and the JSON parameters. CacheManager.createOrUpdateCache builds the key it stores under
 * in the same way, so a stored response is found only when all three match.
 */
package com.ixlavik.intelligenceportal.net;

import com.google.gson.Gson;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.db.ReservationDataService;
import com.ixlavik.intelligenceportal.model.BasePaserMessageUtil;
import com.ixlavik.intelligenceportal.utils.CryptoUtils;

import examples.MD5;

import java.util.HashMap;
import java.util.Map;

final class CacheAwareRequest implements Runnable {

	final int cacheMode;
	final int requestCode;
	final Map params;

	final HttpRequestManager owner;

	CacheAwareRequest(HttpRequestManager owner, int cacheMode, int requestCode,
			Map params) {
		this.owner = owner;
		this.cacheMode = cacheMode;
		this.requestCode = requestCode;
		this.params = params;
	}

	@Override
	public final void run() {
	    Gson gson = new Gson();
		String reqMsg = null;
		// The client is made before the mode check, and mode 4 replaces it below with one made
		// without a mode.
		owner.httpClient = new HttpClient2(owner.context, cacheMode);
		if (cacheMode != 4) {
			String url = HttpRequestManager.getUrl(requestCode);
			String urlMsg = gson.toJson(params);
			String user_id = IpApplication.getInstance().getUserId_2();
			String key_url = url + user_id + urlMsg;
			String key = MD5.getMD5(key_url);
			ReservationDataService loadReservationData;
			try {
				loadReservationData = new ReservationDataService(
						IpApplication.getInstance());
				Cache cache = loadReservationData.getCache(key);
				if (cache != null) {
					try {
						new BasePaserMessageUtil()
								.parse(this.requestCode, cache.getResult(),
										owner.handler, owner.context, url,
										cacheMode, false, urlMsg, true,
										user_id);

						// After a cache hit, if the loading flag is set, it is cleared and the
						// request ends here with no network call. If the flag is clear, the
						// request still goes to the server.
						if (owner.loading) {
							owner.loading = false;
							return;
						}
					} catch (Exception e) {
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			owner.httpClient = new HttpClient2(owner.context);
		}
		// Mode 1 never reaches the network, so it is answered only from the cache.
		if (cacheMode != 1) {
			Map map = new HashMap();
			map.put("header", gson.toJson(HttpRequestManager
					.getCommonHeaders()));
			// The parameters are encrypted with ServerConfig.ENCRYPT_KEY, while the common headers
			// go as plain JSON. Both are wrapped in one JSON object that becomes the POST body.
			map.put("body", CryptoUtils.encrypt(gson.toJson(params),
					ServerConfig.ENCRYPT_KEY));
			reqMsg = gson.toJson(map);
			owner.httpClient.send(requestCode, owner.handler, HttpRequestManager.getUrl(requestCode), "POST", reqMsg, owner.listener);
		}

	}

}
