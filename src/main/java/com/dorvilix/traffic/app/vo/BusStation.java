/*
 * Describes a bus line and its two end stations as a serializable bean, with a list of nested
 * BusStation objects in updowns. The class holds data only: every setter stores its argument as
 * given, and no method reads or checks another field.
 */
package com.dorvilix.traffic.app.vo;

import java.io.Serializable;
import java.util.List;

public class BusStation implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable; changing it makes those
     * streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5925033223388795507L;

    private String lineId;
    private String lineName;
    private String lineNo;

    /**
     * The startStat/endStat fields and the startSt/endSt fields below are separate pairs; no
     * accessor copies one into the other, so a caller must fill whichever pair its reader expects.
     */
    private String startStatId;
    private String startStatName;
    private String endStatId;
    private String endStatName;

    /**
     * Boxed Integer, so it may be null; unboxing an unset value throws NullPointerException.
     */
    private Integer direct;
    private String startStId;
    private String startStName;
    private String endStId;
    private String endStName;
    /**
     * Stored and returned by reference, so edits to the returned list show in this object; nested
     * entries are serialized along with it.
     */
    private List<BusStation> updowns;


    public List<BusStation> getUpdowns() {
        return updowns;
    }

    public void setUpdowns(List<BusStation> updowns) {
        this.updowns = updowns;
    }

    public Integer getDirect() {
        return direct;
    }

    public void setDirect(Integer direct) {
        this.direct = direct;
    }

    public String getStartStId() {
        return startStId;
    }

    public void setStartStId(String startStId) {
        this.startStId = startStId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getEndStName() {
        return endStName;
    }

    public void setEndStName(String endStName) {
        this.endStName = endStName;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getEndStId() {
        return endStId;
    }

    public void setEndStId(String endStId) {
        this.endStId = endStId;
    }

    public String getStartStName() {
        return startStName;
    }

    public void setStartStName(String startStName) {
        this.startStName = startStName;
    }

    public String getStartStatId() {
        return startStatId;
    }

    public void setStartStatId(String startStatId) {
        this.startStatId = startStatId;
    }


    public String getStartStatName() {
        return startStatName;
    }

    public void setStartStatName(String startStatName) {
        this.startStatName = startStatName;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getEndStatId() {
        return endStatId;
    }

    public void setEndStatId(String endStatId) {
        this.endStatId = endStatId;
    }

    public String getEndStatName() {
        return endStatName;
    }

    public void setEndStatName(String endStatName) {
        this.endStatName = endStatName;
    }
}
