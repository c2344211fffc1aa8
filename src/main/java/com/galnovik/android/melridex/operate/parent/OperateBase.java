/*
 * A concrete list operation whose onResponse is empty, so any reply routed to it is ignored.
 */
package com.galnovik.android.melridex.operate.parent;

import android.os.Bundle;

import com.galnovik.android.melridex.operate.AbstractListOperate;
import com.melridex.client.exception.MelridexServerException;

public class OperateBase extends AbstractListOperate {

    @Override
    public void onResponse(int actionIdentity, Bundle data, boolean result,
                           String message, Object response, MelridexServerException e) {
    }

}
