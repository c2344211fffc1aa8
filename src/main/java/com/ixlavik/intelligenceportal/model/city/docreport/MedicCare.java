package com.ixlavik.intelligenceportal.model.city.docreport;

import java.io.Serializable;

public class MedicCare implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }
}
