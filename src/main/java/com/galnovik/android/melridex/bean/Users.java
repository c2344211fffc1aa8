package com.galnovik.android.melridex.bean;

import java.io.Serializable;

/** One member of a shared folder. */
public class Users implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
