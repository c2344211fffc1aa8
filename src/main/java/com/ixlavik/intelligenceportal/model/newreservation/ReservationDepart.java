package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;

public class ReservationDepart implements Serializable {
    private String hosCode;
    private String hosName;
    private String hosFlag;
    private String depId;
    private String depName;
    private String isZj;
    private String isZk;
    private String depType;
    private String depTypeName;
    private int depSeque;
    private String depIntro;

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

    public String getHosFlag() {
        return hosFlag;
    }

    public void setHosFlag(String hosFlag) {
        this.hosFlag = hosFlag;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getIsZj() {
        return isZj;
    }

    public void setIsZj(String isZj) {
        this.isZj = isZj;
    }

    public String getIsZk() {
        return isZk;
    }

    public void setIsZk(String isZk) {
        this.isZk = isZk;
    }

    public String getDepType() {
        return depType;
    }

    public void setDepType(String depType) {
        this.depType = depType;
    }

    public String getDepTypeName() {
        return depTypeName;
    }

    public void setDepTypeName(String depTypeName) {
        this.depTypeName = depTypeName;
    }

    public void setDepSeque(int depSeque) {
        this.depSeque = depSeque;
    }

    public void setDepIntro(String depIntro) {
        this.depIntro = depIntro;
    }

    /** The columns of T_ZNMH_HOSPITAL_DEPART, in the order of a row of table data. */
    static final String[] COLUMNS = { "HOSCODE", "HOSNAME", "HOSFLAG", "DEPID", "DEPNAME", "ISZJ", "ISZK",
            "DEPTYPE", "DEPTYPENAME", "DEPSEQUE" };

    /**
     * Fills this department from one row of the table data of request 2804: the values of COLUMNS
     * in that order, joined by "###". The callers pass no column list (null), so the order is fixed.
     */
    public void fromDataList(String[] columns, String data) {
        String[] v = TableRows.split(data, COLUMNS.length);
        hosCode = v[0];
        hosName = v[1];
        hosFlag = v[2];
        depId = v[3];
        depName = v[4];
        isZj = v[5];
        isZk = v[6];
        depType = v[7];
        depTypeName = v[8];
        depSeque = TableRows.toInt(v[9]);
    }

    /** The INSERT that stores this department in T_ZNMH_HOSPITAL_DEPART. */
    public String toSql() {
        return TableRows.insert("T_ZNMH_HOSPITAL_DEPART", COLUMNS, new Object[] { hosCode, hosName, hosFlag,
                depId, depName, isZj, isZk, depType, depTypeName, depSeque });
    }
}
