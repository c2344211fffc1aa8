/*
 * Describes one step of a route: its number, distance, time, type and text, the BusStation line it
 * rides, its start and end names and Station objects, and a stop count. Station and BusStation are
 * both Serializable, so a StepInfo can be written with its whole referenced graph.
 */
package com.dorvilix.traffic.app.vo;

import java.io.Serializable;

public class StepInfo implements Serializable {

    private static final long serialVersionUID = -3413086159166358547L;

    /**
     * All counts and measures are boxed Integer and start null; reading one into an int without a
     * null check throws NullPointerException.
     */
    private Integer stepNo;
    private Integer dist;
    private String desc;
    private Integer time;
    private Integer type;
    /**
     * destStat and startStat are held by reference, so later changes to the same Station object
     * show through this step.
     */
    private Station destStat;

    private BusStation line ;

    private String startStName;
    private String endStName;
    private Integer stopNum;
    private Station startStat;

    public StepInfo() {
    }

    /**
     * Sets only desc; every other field stays null.
     */
    public StepInfo(String desc) {
        this.desc = desc;
    }

    public Integer getStepNo() {
        return stepNo;
    }

    public void setStepNo(Integer stepNo) {
        this.stepNo = stepNo;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Station getDestStat() {
        return destStat;
    }

    public void setDestStat(Station destStat) {
        this.destStat = destStat;
    }

    public BusStation getLine() {
        return line;
    }

    public void setLine(BusStation line) {
        this.line = line;
    }

    public String getStartStName() {
        return startStName;
    }

    public void setStartStName(String startStName) {
        this.startStName = startStName;
    }

    public String getEndStName() {
        return endStName;
    }

    public void setEndStName(String endStName) {
        this.endStName = endStName;
    }

    public Integer getStopNum() {
        return stopNum;
    }

    public void setStopNum(Integer stopNum) {
        this.stopNum = stopNum;
    }

    public Station getStartStat() {
        return startStat;
    }

    public void setStartStat(Station startStat) {
        this.startStat = startStat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
