package com.ixlavik.intelligenceportal.model.my.social;

public class SocialSecurityInDetail {
    private String _user;

    public void set_user(String _user) {
        this._user = _user;
    }
}
