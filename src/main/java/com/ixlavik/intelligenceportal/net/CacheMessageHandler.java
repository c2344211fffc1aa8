/*
 * Takes the cache-write messages that CacheManager posts and forwards each key and response map,
 * wrapped under "map", as request -2001 through the manager's HttpRequestManager. Other message
 * codes go only to the base class.
 */
package com.ixlavik.intelligenceportal.net;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

final class CacheMessageHandler extends Handler{
	final CacheManager cacheManager;
	
	CacheMessageHandler(CacheManager cacheManager){
		this.cacheManager  = cacheManager ;
	}
	@Override
		public final void handleMessage(Message msg) {
	
			if (msg.what == CacheManager.CREATE_OR_UPDATECACHE) {
				HashMap map = (HashMap) msg.obj;
				map.get("key");
				map.get("responseResult");
				Map<String, Object> updatemap = new HashMap<String, Object>();
				
				updatemap.put("map", map);
				cacheManager.http
						.sendUrlRequest(
								-2001, updatemap);
				
				
			}
			super.handleMessage(msg);
	}
	
}
