package com.galnovik.android.melridex.model;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;

/** The device and the module's local settings: paths, transfer sizes, network and SD card state. */
public class SystemInfo {
    /** Where the module keeps its files on the SD card, and below it the user's own folder. */
    private String sdPath;
    private String userSdPath;
    private String tmpFilePath;
    /** Upload block size and the largest file accepted for upload, in bytes. */
    private int blockSize = 512 * 1024;
    private long maxBlock = 2L * 1024 * 1024 * 1024;
    private String deviceName;
    private String deviceInfo;
    private String MEID;
    private int phoneType;
    private String sdkVer;
    private String version = "1.0";
    private int netStatus;
    private int display;
    private int DBVersion = 12;
    private String appName = "melridex";
    private int departmentID;
    private int projectID;
    private int companyID;
    private int curRowNum;
    private int loginFromType = MelridexConst.LOGIN_FROM_SMART;
    private long syncContactsTime;
    private boolean net;
    private boolean sdcard;
    private boolean offLine;
    private boolean notify = true;
    private boolean first;
    private boolean refresh;
    private boolean update;

    /**
     * Whether the user holds a registered (real-name) account of the portal; visitors are not
     * authorized to use the cloud.
     */
    public boolean isAuthorize() {
        return MelridexContext.userType == 0 || MelridexContext.userType == 1;
    }

    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public String getUserSdPath() {
        return userSdPath;
    }

    public void setUserSdPath(String userSdPath) {
        this.userSdPath = userSdPath;
    }

    public String getTmpFilePath() {
        return tmpFilePath;
    }

    public void setTmpFilePath(String tmpFilePath) {
        this.tmpFilePath = tmpFilePath;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public long getMaxBlock() {
        return maxBlock;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getMEID() {
        return MEID;
    }

    public void setMEID(String MEID) {
        this.MEID = MEID;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getDBVersion() {
        return DBVersion;
    }

    public String getAppName() {
        return appName;
    }

    public int getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(int departmentID) {
        this.departmentID = departmentID;
    }

    public void setProjectID(int projectID) {
        this.projectID = projectID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCurRowNum(int curRowNum) {
        this.curRowNum = curRowNum;
    }

    public int getLoginFromType() {
        return loginFromType;
    }

    public void setLoginFromType(int loginFromType) {
        this.loginFromType = loginFromType;
    }

    public long getSyncContactsTime() {
        return syncContactsTime;
    }

    public void setSyncContactsTime(long syncContactsTime) {
        this.syncContactsTime = syncContactsTime;
    }

    public boolean hasNet() {
        return net;
    }

    public void setNet(boolean net) {
        this.net = net;
    }

    public boolean hasSdcard() {
        return sdcard;
    }

    public void setSdcard(boolean sdcard) {
        this.sdcard = sdcard;
    }

    public boolean hasOffLine() {
        return offLine;
    }

    public boolean hasNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
