/*
 * Holds a public list of LineInfo named busPredicts and a public int evaMaxDis, each with an
 * accessor. The list is typed LineInfo, not BusPredicts.
 */
package com.dorvilix.traffic.app.model;

import java.util.ArrayList;

public class LineStatRealInfo {
	public ArrayList<LineInfo> busPredicts;
	public int evaMaxDis;
	
	public int getEvaMaxDis() {
		return evaMaxDis;
	}
	public void setEvaMaxDis(int evaMaxDis) {
		this.evaMaxDis = evaMaxDis;
	}
	public ArrayList<LineInfo> getBusPredicts() {
		return busPredicts;
	}
	public void setBusPredicts(ArrayList<LineInfo> busPredicts) {
		this.busPredicts = busPredicts;
	}
}
