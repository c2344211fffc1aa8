package com.ixlavik.intelligenceportal.model.city.citymedic;

public class MediEntity {
    private String MEDI_NAME;

    public String getMEDI_NAME() {
        return MEDI_NAME;
    }
}
