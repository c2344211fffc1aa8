package com.ixlavik.intelligenceportal.model.city.plug;

public class PluginBean {
    private String label;
    private String pakageName;
    private int version;
    private String versionName;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
