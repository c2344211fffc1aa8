package com.ixlavik.intelligenceportal.model.family.fee;

import java.io.Serializable;

public class CompanyItem implements Serializable {
    private String confKey;
    private String confCode;
    private String confName;

    public String getConfKey() {
        return confKey;
    }

    public String getConfCode() {
        return confCode;
    }

    public String getConfName() {
        return confName;
    }
}
