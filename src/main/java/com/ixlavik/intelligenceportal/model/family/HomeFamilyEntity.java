package com.ixlavik.intelligenceportal.model.family;

public class HomeFamilyEntity {
    private String _user;
    private String familyId;

    public void set_user(String _user) {
        this._user = _user;
    }

    public String getFamilyId() {
        return familyId;
    }
}
