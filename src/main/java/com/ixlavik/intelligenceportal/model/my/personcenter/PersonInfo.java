package com.ixlavik.intelligenceportal.model.my.personcenter;

public class PersonInfo {
    private String userName;
    private String userType;
    private String userScore;
    private String pictureId;
    private String dimenFlag;
    private String idNumber;
    private String citizenCard;

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserScore() {
        return userScore;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getDimenFlag() {
        return dimenFlag;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getCitizenCard() {
        return citizenCard;
    }
}
