package com.ixlavik.intelligenceportal.model.my.traffic;

import java.util.List;

public class LicenseListEntity {
    private List<LicenseEntity> dLicenseEntities;

    public List<LicenseEntity> getdLicenseEntities() {
        return dLicenseEntities;
    }
}
