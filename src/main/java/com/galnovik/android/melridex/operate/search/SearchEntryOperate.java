/*
 * Entry point for a search. It checks that work may start and that the network is up, trims the
 * query, stores it on the current folder, and hands the search to an operation from
 * SearchOperateFactory. The search option picks the file-name search or the full-text one. Both
 * get this object's wait flag and folder before startSearch runs with the sort and order from
 * ListParamsCallback. This class sends no request of its own, which is why onResponse is empty.
 */
package com.galnovik.android.melridex.operate.search;

import android.content.Context;
import android.os.Bundle;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.galnovik.android.melridex.operate.factory.SearchOperateFactory;
import com.galnovik.android.melridex.util.StringUtils;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.exception.MelridexServerException;

public class SearchEntryOperate extends AbstractListOperate {

    public boolean canShowWait = true;
    ListParamsCallback listParamsCallback;
    private Details currentDetails;

    public SearchEntryOperate(Context cxt) {
        this.cxt = cxt;
        callback = (ListOperateCallback) cxt;
        listParamsCallback = (ListParamsCallback) cxt;
    }

    @Override
    public void onResponse(int operationIdentity, Bundle data, boolean result,
                           String message, Object response, MelridexServerException e) {

    }

    /**
     * Returns false when hasWorking refuses, after showing its own message, or when there is no
     * network.
     */
    public boolean check() {
        if (!hasWorking() || Utils.hasNoNet(cxt)) {
            return false;
        }
        return true;
    }

    public void executeSearch(String filter, int search_option) {
        if (!check()) {
            return;
        }
        String strNew = filter;
        strNew = StringUtils.trim(strNew);
        // If nothing is left after trimming, no search starts and the action is left unchanged.
        if ("".equalsIgnoreCase(strNew)) {
            return;
        }

        listParamsCallback.setAction(24);
        // currentDetails must already be set, since the query is stored on it and the same object
        // is passed to the chosen search.
        getCurrentDetails().setMsg(strNew);

        //判断是全文搜索还是文件搜索
        if (search_option == MelridexConst.SEARCH_FILENAME.intValue()) {
            // The wait flag is copied over so the chosen operation shows or skips its wait UI the
            // same way; an option matching neither constant does nothing.
            SearchOperateFactory.getInstance().getLoadDataOperate().setCanShowWait(isCanShowWait());
            SearchOperateFactory.getInstance().getLoadDataOperate().setCurrentDetails(getCurrentDetails()).startSearch(listParamsCallback.getSort(), listParamsCallback.getOrder());
        } else if (search_option == MelridexConst.SEARCH_FULL_CONTENT.intValue()) {
            SearchOperateFactory.getInstance().getFullSearchOperate().setCanShowWait(isCanShowWait());
            SearchOperateFactory.getInstance().getFullSearchOperate().setCurrentDetails(getCurrentDetails()).startSearch(listParamsCallback.getSort(), listParamsCallback.getOrder());
        }

    }

    public boolean isCanShowWait() {
        return canShowWait;
    }

    public void setCanShowWait(boolean canShowWait) {
        this.canShowWait = canShowWait;
    }

    public Details getCurrentDetails() {
        return currentDetails;
    }

    public SearchEntryOperate setCurrentDetails(Details currentDetails) {
        this.currentDetails = currentDetails;
        return this;
    }
}
