/*
 * Serializable route option: a schema string, int category, transfer count, and totals for stops,
 * foot, distance, time and bike distance, plus an int bike flag and an ordered list of
 * LineTransitChilds steps. It carries the same fields as LineTransitItem except schemaNo.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FootTransitItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String schema;
	private int category;
	private int transfer;
	private int totalStop;
	private int totalFoot;
	private int totalDis;
	private int totalTime;
	private int totalBikeDis;
	/**
	 * Int flag rather than boolean; no value is checked here, and it starts at 0.
	 */
	private int isIncludeBike;
	/**
	 * The list is kept and returned by reference and stays null until setSteps is called; the
	 * totals are not computed from it, so they can disagree with the steps if only one side is
	 * changed.
	 */
	private ArrayList<LineTransitChilds> steps;
	
	public String getSchema() {
		return schema;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getTransfer() {
		return transfer;
	}
	public void setTransfer(int transfer) {
		this.transfer = transfer;
	}
	public int getTotalStop() {
		return totalStop;
	}
	public void setTotalStop(int totalStop) {
		this.totalStop = totalStop;
	}
	public int getTotalFoot() {
		return totalFoot;
	}
	public void setTotalFoot(int totalFoot) {
		this.totalFoot = totalFoot;
	}
	public int getTotalDis() {
		return totalDis;
	}
	public void setTotalDis(int totalDis) {
		this.totalDis = totalDis;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public int getTotalBikeDis() {
		return totalBikeDis;
	}
	public void setTotalBikeDis(int totalBikeDis) {
		this.totalBikeDis = totalBikeDis;
	}
	public int getIsIncludeBike() {
		return isIncludeBike;
	}
	public void setIsIncludeBike(int isIncludeBike) {
		this.isIncludeBike = isIncludeBike;
	}
	public ArrayList<LineTransitChilds> getSteps() {
		return steps;
	}
	public void setSteps(ArrayList<LineTransitChilds> steps) {
		this.steps = steps;
	}
}
