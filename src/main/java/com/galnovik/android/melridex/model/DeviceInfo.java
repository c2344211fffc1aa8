package com.galnovik.android.melridex.model;

import java.io.Serializable;

/** The signed-in user: names, contact data, token pair and space used of the quota (bytes). */
public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String passWord;
    private String teamName;
    private String nick;
    private String phone;
    private String email;
    private String token;
    private String secret;
    private String session;
    private String userUuid;
    private String siteID;
    private int code;
    private double currentSize;
    private double spaceSize;
    private int isAdmin;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(double currentSize) {
        this.currentSize = currentSize;
    }

    public double getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(double spaceSize) {
        this.spaceSize = spaceSize;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    /** Back to the values of a fresh start. */
    public void reSet() {
        userName = null;
        passWord = null;
        teamName = null;
        nick = null;
        phone = null;
        email = null;
        token = null;
        secret = null;
        session = null;
        userUuid = null;
        siteID = null;
        code = 0;
        currentSize = 0;
        spaceSize = 0;
        isAdmin = 0;
    }
}
