/*
 * Represents one route plan: start and stop BusStation, a LinkedList of StepInfo steps, and totals
 * for stops, distance, foot, time, changes and bike distance, plus schema text, a category and an
 * explanation flag. Every accessor reads or writes a field directly, so the totals are never
 * computed from the steps; whoever builds the plan must keep them consistent with the step list.
 */
package com.dorvilix.traffic.app.vo;

import java.io.Serializable;
import java.util.LinkedList;

public class TrafficPolicy implements Serializable, Cloneable {

    private static final long serialVersionUID = 7347352078832288194L;
    private String schema;
    //起点
    private BusStation startStation;
    private BusStation stopStation;
    //步骤
    private LinkedList<StepInfo> steps;
    private Integer totalStop;
    /**
     * Boxed Integer totals start null rather than 0, so a reader must check before unboxing.
     */
    private Integer totalDist, totalFoot, totalTime, changes;
    private Integer category;
    /**
     * Starts true, so a new plan reports isExplan() as true until setExplan(false) is called.
     */
    private boolean isExplan = true;
    private Integer totalBikeDist; //自行车骑行距离
    /**
     * Held as an Integer rather than a boolean, so it is null when never set.
     */
    private Integer isIncludeBike;
    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public BusStation getStartStation() {
        return startStation;
    }

    public void setStartStation(BusStation startStation) {
        this.startStation = startStation;
    }

    public BusStation getStopStation() {
        return stopStation;
    }

    public void setStopStation(BusStation stopStation) {
        this.stopStation = stopStation;
    }

    public LinkedList<StepInfo> getSteps() {
        return steps;
    }

    /**
     * The list is kept by reference; adding steps through getSteps changes this plan directly.
     */
    public void setSteps(LinkedList<StepInfo> steps) {
        this.steps = steps;
    }

    public Integer getTotalStop() {
        return totalStop;
    }

    public void setTotalStop(Integer totalStop) {
        this.totalStop = totalStop;
    }

    public Integer getTotalDist() {
        return totalDist;
    }

    public void setTotalDist(Integer totalDist) {
        this.totalDist = totalDist;
    }

    public Integer getTotalFoot() {
        return totalFoot;
    }

    public void setTotalFoot(Integer totalFoot) {
        this.totalFoot = totalFoot;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getChanges() {
        return changes;
    }

    public void setChanges(Integer changes) {
        this.changes = changes;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public boolean isExplan() {
        return isExplan;
    }

    public void setExplan(boolean isExplan) {
        this.isExplan = isExplan;
    }

    public Integer getTotalBikeDist() {
        return totalBikeDist;
    }

    public void setTotalBikeDist(Integer totalBikeDist) {
        this.totalBikeDist = totalBikeDist;
    }

    public Integer getIsIncludeBike() {
        return isIncludeBike;
    }

    public void setIsIncludeBike(Integer isIncludeBike) {
        this.isIncludeBike = isIncludeBike;
    }
}
