package com.galnovik.android.melridex.model;

/** The cloud server in use: its address and the features it offers. */
public class ServerInfo {
    /** The server address as the app names it. */
    public static final String DEFAULT_SERVER = "http://dev.server.example";

    private String url;
    private com.galnovik.android.melridex.bean.ServerBean mainBean;
    private String mainName;
    private String registUrl;
    private String status;
    private long size;
    private int enableReg;
    private int enablePas;
    private int enableContacts;
    private int enableFullSearch;
    private int enableSms;
    private String passwordUrl;
    private String dataServer;
    private boolean isBreakPoint = true;
    private int hashData;
    private boolean hashWhole;
    private int isSmart;

    public String getUrl() {
        return url;
    }

    /**
     * The address the app's resources name (R.string.app_server) stands for the configured server:
     * the system property melridex.server, when it is set.
     */
    public void setUrl(String url) {
        this.url = DEFAULT_SERVER.equals(url) ? System.getProperty("melridex.server", url) : url;
    }

    public com.galnovik.android.melridex.bean.ServerBean getMainBean() {
        return mainBean;
    }

    public void setMainBean(com.galnovik.android.melridex.bean.ServerBean mainBean) {
        this.mainBean = mainBean;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getRegistUrl() {
        return registUrl;
    }

    public void setRegistUrl(String registUrl) {
        this.registUrl = registUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getEnableReg() {
        return enableReg;
    }

    public void setEnableReg(int enableReg) {
        this.enableReg = enableReg;
    }

    public int getEnablePas() {
        return enablePas;
    }

    public void setEnablePas(int enablePas) {
        this.enablePas = enablePas;
    }

    public int getEnableContacts() {
        return enableContacts;
    }

    public void setEnableContacts(int enableContacts) {
        this.enableContacts = enableContacts;
    }

    public int getEnableFullSearch() {
        return enableFullSearch;
    }

    public void setEnableFullSearch(int enableFullSearch) {
        this.enableFullSearch = enableFullSearch;
    }

    public int getEnableSms() {
        return enableSms;
    }

    public void setEnableSms(int enableSms) {
        this.enableSms = enableSms;
    }

    public String getPasswordUrl() {
        return passwordUrl;
    }

    public void setPasswordUrl(String passwordUrl) {
        this.passwordUrl = passwordUrl;
    }

    public String getDataServer() {
        return dataServer;
    }

    public void setDataServer(String dataServer) {
        this.dataServer = dataServer;
    }

    public boolean getIsBreakPoint() {
        return isBreakPoint;
    }

    public void setIsBreakPoint(boolean isBreakPoint) {
        this.isBreakPoint = isBreakPoint;
    }

    public int getHashData() {
        return hashData;
    }

    public void setHashData(int hashData) {
        this.hashData = hashData;
    }

    public boolean getHashWhole() {
        return hashWhole;
    }

    public void setHashWhole(boolean hashWhole) {
        this.hashWhole = hashWhole;
    }

    public int getIsSmart() {
        return isSmart;
    }

    public void setIsSmart(int isSmart) {
        this.isSmart = isSmart;
    }

    /** Back to the values of a fresh start. */
    public void reSet() {
        url = null;
        mainBean = null;
        mainName = null;
        registUrl = null;
        status = null;
        size = 0;
        enableReg = 0;
        enablePas = 0;
        enableContacts = 0;
        enableFullSearch = 0;
        enableSms = 0;
        passwordUrl = null;
        dataServer = null;
        isBreakPoint = true;
        hashData = 0;
        hashWhole = false;
        isSmart = 0;
    }
}
