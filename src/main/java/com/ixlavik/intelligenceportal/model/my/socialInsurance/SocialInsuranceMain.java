package com.ixlavik.intelligenceportal.model.my.socialInsurance;

public class SocialInsuranceMain {
    private String _user;
    private SocialItem pension;
    private SocialItem medical;
    private SocialItem unemployment;
    private SocialItem injury;
    private SocialItem bear;

    public void set_user(String _user) {
        this._user = _user;
    }

    public SocialItem getPension() {
        return pension;
    }

    public SocialItem getMedical() {
        return medical;
    }

    public SocialItem getUnemployment() {
        return unemployment;
    }

    public SocialItem getInjury() {
        return injury;
    }

    public SocialItem getBear() {
        return bear;
    }
}
