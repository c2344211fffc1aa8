/*
 * Serializable route option with an int schemaNo beside the schema string, an int category, the
 * transfer count, totals for stops, foot, distance, time and bike distance, an int bike flag, and
 * an ordered list of LineTransitChilds steps. Apart from schemaNo it mirrors FootTransitItem field
 * for field.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LineTransitItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Numeric index kept separate from the schema string; nothing here ties the two together.
	 */
	private int schemaNo;
	private String schema;
	private int category;
	private int transfer;
	private int totalStop;
	private int totalFoot;
	private int totalDis;
	private int totalTime;
	private int totalBikeDis;
	private int isIncludeBike;
	/**
	 * Stored and returned by reference and null until set; the totals above are independent
	 * fields, not sums over these steps.
	 */
	private ArrayList<LineTransitChilds> steps;
	
	
	public int getSchemaNo() {
		return schemaNo;
	}
	public void setSchemaNo(int schemaNo) {
		this.schemaNo = schemaNo;
	}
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
