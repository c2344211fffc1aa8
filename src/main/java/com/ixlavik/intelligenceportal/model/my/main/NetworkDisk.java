package com.ixlavik.intelligenceportal.model.my.main;

public class NetworkDisk {
    private String status;
    private String size;
    private String usedSize;
    private String cloudCap;
    private String cloudWords;
    private String cloudAlbum;
    private String contacts;
    private String creditFile;
    private String medicalReport;

    public String getStatus() {
        return status;
    }

    public String getSize() {
        return size;
    }

    public String getUsedSize() {
        return usedSize;
    }

    public String getCloudCap() {
        return cloudCap;
    }

    public String getCloudWords() {
        return cloudWords;
    }

    public String getCloudAlbum() {
        return cloudAlbum;
    }

    public String getContacts() {
        return contacts;
    }

    public String getCreditFile() {
        return creditFile;
    }

    public String getMedicalReport() {
        return medicalReport;
    }
}
