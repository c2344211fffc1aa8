package com.ixlavik.intelligenceportal.model.my;

public class CalendarInfo {
    private String year;
    private String month;
    private String day;
    private String isToday;
    private String isChoose;
    private String isPlan;
    private String isCurMon;
    private String week;
    private String lunar;
    private String isCom;

    public CalendarInfo(String year, String month, String day, String isToday, String isChoose, String isPlan, String isCurMon, String week, String lunar) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isToday = isToday;
        this.isChoose = isChoose;
        this.isPlan = isPlan;
        this.isCurMon = isCurMon;
        this.week = week;
        this.lunar = lunar;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getIsToday() {
        return isToday;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    public String getIsPlan() {
        return isPlan;
    }

    public void setIsPlan(String isPlan) {
        this.isPlan = isPlan;
    }

    public String getIsCurMon() {
        return isCurMon;
    }

    public String getLunar() {
        return lunar;
    }

    public String getIsCom() {
        return isCom;
    }

    public void setIsCom(String isCom) {
        this.isCom = isCom;
    }
}
