package com.ixlavik.intelligenceportal.model.my.socialInsurance;

public class InsuranceOutput {
    private String _user;
    private InsuranceOutputData data;

    public void set_user(String _user) {
        this._user = _user;
    }

    public InsuranceOutputData getData() {
        return data;
    }
}
