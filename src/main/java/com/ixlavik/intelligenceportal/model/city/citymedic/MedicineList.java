package com.ixlavik.intelligenceportal.model.city.citymedic;

import java.util.List;

public class MedicineList {
    private List<MedicineEntity> mediEntities;
    private String isHasNext;
    private String prePage;

    public List<MedicineEntity> getMediEntities() {
        return mediEntities;
    }

    public String getIsHasNext() {
        return isHasNext;
    }

    public String getPrePage() {
        return prePage;
    }
}
