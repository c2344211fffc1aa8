package com.ixlavik.intelligenceportal.model.family;

public class FeeEntity {
    private String _user;
    private String familyId;
    private int type;
    private String account;
    private String arrearage;

    public void set_user(String _user) {
        this._user = _user;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public String getArrearage() {
        return arrearage;
    }
}
