package com.ixlavik.intelligenceportal.model.newreservation;

public class ReservationDepartType {
    private String id;
    private String createTime;
    private String upateTime;
    private String create_user;
    private String update_user;
    private String delFlag;
    private String depType;
    private String deptypeName;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpateTime(String upateTime) {
        this.upateTime = upateTime;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDepType(String depType) {
        this.depType = depType;
    }

    public void setDeptypeName(String deptypeName) {
        this.deptypeName = deptypeName;
    }

    /** The columns of T_ZNMH_HOS_DEPART_TYPE, in the order of a row of table data. */
    static final String[] COLUMNS = { "ID", "CREATETIME", "UPATETIME", "CREATE_USER", "UPDATE_USER",
            "DELFLAG", "DEPTYPE", "DEPTYPENAME" };

    /**
     * Fills this department type from one row of the table data of request 2804: the values of
     * COLUMNS in that order, joined by "###". The callers pass no column list (null).
     */
    public void fromDataList(String[] columns, String data) {
        String[] v = TableRows.split(data, COLUMNS.length);
        id = v[0];
        createTime = v[1];
        upateTime = v[2];
        create_user = v[3];
        update_user = v[4];
        delFlag = v[5];
        depType = v[6];
        deptypeName = v[7];
    }

    /** The INSERT that stores this department type in T_ZNMH_HOS_DEPART_TYPE. */
    public String toSql() {
        return TableRows.insert("T_ZNMH_HOS_DEPART_TYPE", COLUMNS, new Object[] { id, createTime, upateTime,
                create_user, update_user, delFlag, depType, deptypeName });
    }
}
