package com.ixlavik.intelligenceportal.model.my.socialInsurance;

public class InsuranceOutputData {
    private String _user;

    public void set_user(String _user) {
        this._user = _user;
    }
}
