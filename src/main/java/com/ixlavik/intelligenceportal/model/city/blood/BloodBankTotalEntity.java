package com.ixlavik.intelligenceportal.model.city.blood;

import java.util.List;

public class BloodBankTotalEntity {
    private BloodStatusEntity bloodStatusEntity;
    private List<BloodBankEntity> bloodBankEntityList;

    public BloodStatusEntity getBloodStatusEntity() {
        return bloodStatusEntity;
    }

    public List<BloodBankEntity> getBloodBankEntityList() {
        return bloodBankEntityList;
    }
}
