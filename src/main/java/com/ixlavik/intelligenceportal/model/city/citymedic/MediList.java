package com.ixlavik.intelligenceportal.model.city.citymedic;

import java.util.List;

public class MediList {
    private List<MediEntity> medis;

    public List<MediEntity> getMedis() {
        return medis;
    }
}
