package com.ixlavik.intelligenceportal.model.city;

public class DocReportDetailItem {
    private String name;
    private String medinum;
    private String path;

    public String getName() {
        return name;
    }

    public String getMedinum() {
        return medinum;
    }

    public String getPath() {
        return path;
    }
}
