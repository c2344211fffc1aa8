package com.galnovik.android.melridex.bean;

import com.melridex.client.MelridexAPI;

/** A folder shared with the user, as the screens hand it on. */
public class Share extends MelridexAPI.Shares {
    private static final long serialVersionUID = 1L;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
