package com.ixlavik.intelligenceportal.model.city.plug;

public class PlugVersion {
    private String versionPlug;
    /** 插件安装包的下载地址 */
    private String versionUrl;

    public String getVersionPlug() {
        return versionPlug;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
