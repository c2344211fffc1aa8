package com.ixlavik.intelligenceportal.model.my.social;

import java.util.List;

public class SocialSecurityDetail {
    private String _user;
    private List<SocialSecurityNewEntity> socialSecurityEntity;
    private List<SocialSecurityInDetail> socialSecurityInList;
    private List<SocialSecurityOutDetail> socialSecurityOutList;

    public void set_user(String _user) {
        this._user = _user;
    }

    public List<SocialSecurityNewEntity> getSocialSecurityEntity() {
        return socialSecurityEntity;
    }

    public List<SocialSecurityInDetail> getSocialSecurityInList() {
        return socialSecurityInList;
    }

    public List<SocialSecurityOutDetail> getSocialSecurityOutList() {
        return socialSecurityOutList;
    }
}
