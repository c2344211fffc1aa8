/*
 * Extends BaseOperate with hooks to show local counts, a remote LContactCount, sync status and a
 * default tip.
 */
package com.galnovik.android.melridex.interf;

import com.melridex.client.model.LContactCount;

public interface ItemOperateCallback extends BaseOperate {
	
	void updateLocation(Integer[] counts);
	
	void updateRemote(LContactCount data);
	
	void changeSycnStatus(boolean isSync);
	
	void loadDefaultTip(boolean loadMore);
}
