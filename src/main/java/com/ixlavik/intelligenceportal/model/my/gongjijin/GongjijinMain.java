package com.ixlavik.intelligenceportal.model.my.gongjijin;

public class GongjijinMain {
    private String _user;
    private FundBaseInfo fundBaseInfo;

    public void set_user(String _user) {
        this._user = _user;
    }

    public FundBaseInfo getFundBaseInfo() {
        return fundBaseInfo;
    }
}
