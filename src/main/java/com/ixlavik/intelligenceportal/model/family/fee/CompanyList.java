package com.ixlavik.intelligenceportal.model.family.fee;

import java.util.List;

public class CompanyList {
    private List<CompanyItem> configEntityList;

    public List<CompanyItem> getConfigEntityList() {
        return configEntityList;
    }
}
