package com.nj.childhospital.model;

/**
 * The logged-in user as the portal hands it over and the hospital server keeps it.
 */
public class UserData {
    public String UserId;
    public String SFZ_NO;
    public String PAT_NAME;
    public String MOBILE_NO;
    public String SEX;
    public String BIRTHDAY;
    public String EMAIL;
    public String ADDRESS;
    public String QQ_NO;

    public UserData() {
    }
}
