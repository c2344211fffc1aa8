package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;

public class ReservationHospital implements Serializable {
    private String id;
    private String hosCode;
    private String hosName;
    private String hosType;
    private String hosTraffic;
    private String hosFlag;
    private String forcePay;
    private String fetchTime;
    private String imgUrl;
    private String supplyTime;
    private String stopTime;
    private String resCycle;
    private String cancelTime;
    private String longitude;
    private String latitude;
    private int hosSeque;
    private String isSeg;
    private String hosIntro;
    private double distance;

    public void setId(String id) {
        this.id = id;
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosType() {
        return hosType;
    }

    public void setHosType(String hosType) {
        this.hosType = hosType;
    }

    public String getHosTraffic() {
        return hosTraffic;
    }

    public void setHosTraffic(String hosTraffic) {
        this.hosTraffic = hosTraffic;
    }

    public void setHosFlag(String hosFlag) {
        this.hosFlag = hosFlag;
    }

    public void setForcePay(String forcePay) {
        this.forcePay = forcePay;
    }

    public void setFetchTime(String fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSupplyTime(String supplyTime) {
        this.supplyTime = supplyTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setResCycle(String resCycle) {
        this.resCycle = resCycle;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setHosSeque(int hosSeque) {
        this.hosSeque = hosSeque;
    }

    public void setIsSeg(String isSeg) {
        this.isSeg = isSeg;
    }

    public void setHosIntro(String hosIntro) {
        this.hosIntro = hosIntro;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /** The columns of T_ZNMH_HOSPITAL, in the order of a row of table data. */
    static final String[] COLUMNS = { "ID", "HOSCODE", "HOSNAME", "HOSTYPE", "HOSTRAFFIC", "HOSFLAG",
            "FORCEPAY", "FETCHTIME", "IMGURL", "SUPPLYTIME", "STOPTIME", "RESCYCLE", "CANCELTIME",
            "LONGITUDE", "LATITUDE", "HOSSEQUE", "ISSEG" };

    /** The distance in kilometres with one decimal, or "" while it is unknown (0). */
    public String getDistanceString() {
        return distance > 0 ? String.format("%.1fkm", distance) : "";
    }

    /**
     * Fills this hospital from one row of the table data of request 2804: the values of COLUMNS in
     * that order, joined by "###". The callers pass no column list (null), so the order is fixed.
     */
    public void fromDataList(String[] columns, String data) {
        String[] v = TableRows.split(data, COLUMNS.length);
        id = v[0];
        hosCode = v[1];
        hosName = v[2];
        hosType = v[3];
        hosTraffic = v[4];
        hosFlag = v[5];
        forcePay = v[6];
        fetchTime = v[7];
        imgUrl = v[8];
        supplyTime = v[9];
        stopTime = v[10];
        resCycle = v[11];
        cancelTime = v[12];
        longitude = v[13];
        latitude = v[14];
        hosSeque = TableRows.toInt(v[15]);
        isSeg = v[16];
    }

    /** The INSERT that stores this hospital in T_ZNMH_HOSPITAL. */
    public String toSql() {
        return TableRows.insert("T_ZNMH_HOSPITAL", COLUMNS, new Object[] { id, hosCode, hosName, hosType,
                hosTraffic, hosFlag, forcePay, fetchTime, imgUrl, supplyTime, stopTime, resCycle, cancelTime,
                longitude, latitude, hosSeque, isSeg });
    }
}
