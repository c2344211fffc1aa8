package com.ixlavik.intelligenceportal.model.my.social;

import java.util.List;

public class SocialList {
    private String _user;
    private List<SocialSecurityDetail> infoList;

    public void set_user(String _user) {
        this._user = _user;
    }

    public List<SocialSecurityDetail> getInfoList() {
        return infoList;
    }
}
