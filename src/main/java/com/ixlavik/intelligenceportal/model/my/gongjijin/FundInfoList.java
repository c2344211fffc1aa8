package com.ixlavik.intelligenceportal.model.my.gongjijin;

import java.util.List;

public class FundInfoList {
    private String _user;
    private List<FundNewInfoEntity> infoList;

    public void set_user(String _user) {
        this._user = _user;
    }

    public List<FundNewInfoEntity> getInfoList() {
        return infoList;
    }
}
