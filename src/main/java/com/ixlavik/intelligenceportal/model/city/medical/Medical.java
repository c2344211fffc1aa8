package com.ixlavik.intelligenceportal.model.city.medical;

import java.util.List;

public class Medical {
    private List<MedicalEntity> medis;

    public List<MedicalEntity> getMedis() {
        return medis;
    }
}
