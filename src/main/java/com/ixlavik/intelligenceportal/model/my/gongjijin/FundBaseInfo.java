package com.ixlavik.intelligenceportal.model.my.gongjijin;

public class FundBaseInfo {
    private String _user;

    public void set_user(String _user) {
        this._user = _user;
    }
}
