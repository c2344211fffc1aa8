package com.ixlavik.intelligenceportal.model.my.querysocial;

public class SocialDetail {
    private String username;
    private String identifier;
    private String accountId;
    private String projectname;
    private String period;
    private String startdate;
    private String enddate;
    private String pay;
    private String pay2;
    private String bok;
    private String comment;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setPay2(String pay2) {
        this.pay2 = pay2;
    }

    public void setBok(String bok) {
        this.bok = bok;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getPeriod() {
        return period;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPay() {
        return pay;
    }

    public String getPay2() {
        return pay2;
    }

    public String getBok() {
        return bok;
    }

    public String getComment() {
        return comment;
    }
}
