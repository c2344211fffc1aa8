/*
 * Station record with a type code, a position, an id, name, description, g- and s-prefixed
 * latitude and longitude as strings, next-station and lines strings, and optional real-time
 * LineInfo and EvaInfo attachments. It implements Cloneable but not Serializable, and copies are
 * made through clone.
 */
package com.dorvilix.traffic.app.model;

public class StationInfo implements Cloneable{
	/**
	 * The class does not implement Serializable, so this id takes no part in Java serialization of
	 * StationInfo.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Explicitly 0, which matches the int default; callers read it through getType.
	 */
	private int type = 0;
	/**
	 * Field and accessors are spelled positon, and callers must use that spelling.
	 */
	private int positon;
	private String statId;
	private String statName;
	private String desc;
	private String glat;
	private String glon;
	private String slat;
	private String slon;
    private String nextStats;
	/**
	 * Both real-time references start null, and a clone shares the same objects with its original.
	 */
	private LineInfo realtimeLineInfo = null;
	private EvaInfo realtimeEvaInfo = null;
	private String lines;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public LineInfo getRealtimeLineInfo() {
		return realtimeLineInfo;
	}

	public void setRealtimeLineInfo(LineInfo realtimeLineInfo) {
		this.realtimeLineInfo = realtimeLineInfo;
	}

	public EvaInfo getRealtimeEvaInfo() {
		return realtimeEvaInfo;
	}

	public void setRealtimeEvaInfo(EvaInfo realtimeEvaInfo) {
		this.realtimeEvaInfo = realtimeEvaInfo;
	}

	public int getPositon() {
		return positon;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	public String getGlon() {
		return glon;
	}

	public void setGlon(String glon) {
		this.glon = glon;
	}

	public String getGlat() {
		return glat;
	}

	public void setGlat(String glat) {
		this.glat = glat;
	}

	public String getSlon() {
		return slon;
	}

	public void setSlon(String slon) {
		this.slon = slon;
	}

	public String getSlat() {
		return slat;
	}

	public void setSlat(String slat) {
		this.slat = slat;
	}

	public String getLines() {
		return lines;
	}

	public void setLines(String lines) {
		this.lines = lines;
	}

	public String getNextStats() {
		return nextStats;
	}

	public void setNextStats(String nextStats) {
		this.nextStats = nextStats;
	}

	public String getStatId() {
		return statId;
	}

	public void setStatId(String statId) {
		this.statId = statId;
	}

	public String getStatName() {
		return statName;
	}

	public void setStatName(String statName) {
		this.statName = statName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Object.clone makes a shallow field copy: strings and ints are copied, while realtimeLineInfo
	 * and realtimeEvaInfo still point at the same objects, so changing one through the copy
	 * changes it for the original too.
	 */
	public StationInfo clone() {
        StationInfo o = null;  
        try {  
            // Because the class implements Cloneable this call does not throw; the catch path
            // would print the trace and return null.
            o = (StationInfo) super.clone();  
        } catch (CloneNotSupportedException e) {  
            e.printStackTrace();  
        }  
        return o;  
    }
}
