package com.melridex.client.session;

/**
 * The state a client keeps for one server: where it is, the app's key pair, and the access token
 * once the user is authorized.
 */
public abstract class Session {

    public enum AccessType {
        MELRIDEX, APP_FOLDER
    }

    protected final AppKeyPair appKeyPair;
    protected final AccessType accessType;
    protected AccessTokenPair accessTokenPair;
    protected String apiServer;
    protected int timeOut = 30000;

    protected Session(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
        this.accessTokenPair = accessTokenPair;
    }

    public AppKeyPair getAppKeyPair() {
        return appKeyPair;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public boolean isLinked() {
        return accessTokenPair != null;
    }

    public void unlink() {
        accessTokenPair = null;
    }

    public String getAPISERVER() {
        return apiServer;
    }

    public void setAPISERVER(String apiServer) {
        this.apiServer = apiServer;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
