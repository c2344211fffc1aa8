package com.ixlavik.intelligenceportal.model.newreservation;

public class ReservationTableVersion {
    private String tableName;
    private int tableVersion;
    private int localVersion;
    private String checkTime;
    private String updateTime;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getTableVersion() {
        return tableVersion;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** The version as the table stores it, as text; none (null or "") counts as 0. */
    public void setTableVersion(String tableVersion) {
        this.tableVersion = TableRows.toInt(tableVersion);
    }

    /** The version of the local copy, as text; none (null or "") counts as 0. */
    public void setLocalVersion(String localVersion) {
        this.localVersion = TableRows.toInt(localVersion);
    }
}
