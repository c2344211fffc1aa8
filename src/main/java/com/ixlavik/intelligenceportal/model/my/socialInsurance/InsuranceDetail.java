package com.ixlavik.intelligenceportal.model.my.socialInsurance;

import java.util.List;

public class InsuranceDetail {
    private String _user;
    private List<InsuranceInput> input;
    private List<InsuranceOutput> output;

    public void set_user(String _user) {
        this._user = _user;
    }

    public List<InsuranceInput> getInput() {
        return input;
    }

    public List<InsuranceOutput> getOutput() {
        return output;
    }
}
