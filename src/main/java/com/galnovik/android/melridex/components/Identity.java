package com.galnovik.android.melridex.components;

import android.content.Context;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.EboxDB;
import com.galnovik.android.melridex.exception.DevicesException;
import com.galnovik.android.melridex.model.DeviceInfo;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.Client;
import com.melridex.client.exception.MelridexException;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.model.BaseModel;
import com.melridex.client.session.AccessTokenPair;

import java.util.Map;

/** Who the user is to the cloud server: his token pair and the account the server keeps. */
public class Identity {
    private final Context context;
    private AccessTokenPair tokenPair;
    private DeviceInfo user;

    public Identity(Context context, AccessTokenPair tokenPair) {
        this.context = context;
        this.tokenPair = tokenPair;
    }

    /**
     * Makes ready the client for the user: built on first use, and unlinked when another user
     * comes, so that he signs in afresh.
     */
    public static void isLogin(String userid) {
        if (MelridexContext.mApi == null) {
            MelridexContext.mApi = new Client(MelridexContext.mServerInfo.getUrl(),
                    MelridexContext.mSystemInfo.getDeviceName(), MelridexContext.mSystemInfo.getDeviceInfo(),
                    "4").getmAPI();
        }
        MelridexContext.mApi.getSession().setAPISERVER(MelridexContext.mServerInfo.getUrl());
        if (userid != null && !userid.equals(MelridexContext.mDevice.getUserName())) {
            MelridexContext.mApi.getSession().unlink();
        }
    }

    public void setTokenPair(AccessTokenPair tokenPair) {
        this.tokenPair = tokenPair;
    }

    /** The client speaks for the user from now on. */
    public void setAPISession() {
        MelridexContext.mApi.getSession().setAccessTokenPair(tokenPair);
    }

    public DeviceInfo getUser() {
        return user;
    }

    /**
     * Fetches the user's account (410: too many devices), keeps it as the signed-in user and in
     * the local database, and sets up his folder on the SD card.
     */
    public void authenticate(String userName) throws MelridexException, DevicesException {
        Map<String, Object> info;
        try {
            info = MelridexContext.mApi.accountInfo();
        } catch (MelridexServerException e) {
            if (e.error == 410) {
                throw new DevicesException(e.getMessage());
            }
            throw e;
        }
        DeviceInfo device = MelridexContext.mDevice;
        device.setUserName(BaseModel.getFromMapAsString(info, "user_name"));
        device.setUserUuid(BaseModel.getFromMapAsString(info, "uid"));
        device.setNick(BaseModel.getFromMapAsString(info, "display_name"));
        device.setPhone(BaseModel.getFromMapAsString(info, "phone"));
        device.setEmail(BaseModel.getFromMapAsString(info, "email"));
        @SuppressWarnings("unchecked")
        Map<String, Object> quota = (Map<String, Object>) info.get("quota_info");
        device.setCurrentSize(quota == null ? 0 : BaseModel.getFromMapAsLong(quota, "normal"));
        device.setSpaceSize(quota == null ? 0 : BaseModel.getFromMapAsLong(quota, "quota"));
        AccessTokenPair pair = MelridexContext.mApi.getSession().getAccessTokenPair();
        device.setToken(pair == null ? tokenPair.key : pair.key);
        device.setSecret(pair == null ? tokenPair.secret : pair.secret);
        EboxDB.getInstance(context).addAccount(MelridexContext.mSystemInfo.getDeviceName(),
                MelridexContext.mSystemInfo.getDeviceInfo(), device.getTeamName(), device.getUserName(), null,
                device.getNick(), device.getEmail(), device.getToken(), device.getSecret(), device.getUserUuid(),
                MelridexContext.mSystemInfo.getMEID(), null, null, device.getCurrentSize(), device.getSpaceSize());
        Utils.setUserPath(MelridexContext.mSystemInfo.getSdPath() + device.getUserName());
        user = device;
    }
}
