/*
 * Describes a station entry as a serializable bean: two id and name pairs, coordinates, a line id,
 * a sort number and per-vehicle status text. Some fields are public and some private, but every
 * accessor just reads or writes its field with no checks, so each value can be set independently
 * of the others.
 */
package com.dorvilix.traffic.app.vo;

import java.io.Serializable;

public class Station implements Serializable {

    private static final long serialVersionUID = -5412224726509078240L;

    /**
     * stId/stName and statId/statName are kept apart; setting one pair leaves the other untouched.
     */
    public String stId;
    public String stName;
    public String statId;
    public String statName;
    /**
     * Boxed Double coordinates may be null; arithmetic on an unset value unboxes it and throws
     * NullPointerException.
     */
    public Double stLon;
    public Double stLat;
    public String lineId;
    /**
     * A primitive int, so an entry never given a position reads as 0.
     */
    public int sortNo;
    private int flag; //是否为转乘站
    private int focusflag; //是否为关注
    /**
     * Direction and distance are stored as text, so a reader must parse them before comparing,
     * e.g. "2100" to the number 2100.
     */
    private String direct;//当前车辆距站点方向如0:前方，1：后方
    private String distance;//当前车辆距站点距离如2100:2100米
    private String nextStats;//当前车辆下站ID
    private String remark;

    /**
     * Starts as an empty string, so getLines returns "" rather than null unless setLines is called
     * with null.
     */
    private String lines = "";//线路

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStatName() {
        return statName;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getNextStats() {
        return nextStats;
    }

    public void setNextStats(String nextStats) {
        this.nextStats = nextStats;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public Double getStLon() {
        return stLon;
    }

    public void setStLon(Double stLon) {
        this.stLon = stLon;
    }

    public Double getStLat() {
        return stLat;
    }

    public void setStLat(Double stLat) {
        this.stLat = stLat;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFocusflag() {
        return focusflag;
    }

    public void setFocusflag(int focusflag) {
        this.focusflag = focusflag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
