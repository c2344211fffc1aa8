/*
 * Holds the common fields of a server request. Each field is mapped by SerializedName to an
 * upper-case key such as SESSIONKEY or SIG. The constructor fills method, encrypt and session key
 * from its arguments, sets SIG to an empty string, V to VERSION and SYSTEM to android. Phone,
 * timestamp and both version fields stay null until their setters are called.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class BaseRequestBean {

    @SerializedName("method")
    private String method;
    @SerializedName("PHONE")
    private String PHONE;

    /**
     * Value that the constructor copies into the V field of every request.
     */
    private final static String VERSION = "";

    @SerializedName("ENCRYPT")
    private String encrypt;

    @SerializedName("TIMESTAMP")
    private String timestamp;

    @SerializedName("SESSIONKEY")
    private String sessionkey;

    @SerializedName("V")
    private String apiverrsion;

    @SerializedName("SIG")
    private String sig;//""

    @SerializedName("CURRENTVERSION")
    private String currentVersion;

    @SerializedName("SYSTEM")
    private String system;//android

    @SerializedName("SYSVERSION")
    private String systemVersion;


    public BaseRequestBean(Context context, String method, String encrypt,
                           String sessionkey) {
        // Every setter is a plain assignment, so callers can overwrite any of these defaults after
        // construction.
        this.setMethod(method);
        this.setEncrypt(encrypt);
        this.setSessionkey(sessionkey);
        this.setSig("");
        this.setApiverrsion(VERSION);
        this.setSystem("android");

    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getApiverrsion() {
        return apiverrsion;
    }

    public void setApiverrsion(String apiverrsion) {
        this.apiverrsion = apiverrsion;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String pHONE) {
        PHONE = pHONE;
    }
}
