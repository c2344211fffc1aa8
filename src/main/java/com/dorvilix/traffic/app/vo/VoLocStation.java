/*
 * Holds a located station record as plain text fields: id, name, two coordinate pairs (slat/slon
 * and glat/glon), sequence strings, a geohash, a flag and a remark. No accessor converts or checks
 * values, and the class is not Serializable.
 */
package com.dorvilix.traffic.app.vo;

public class VoLocStation {
	private String statId;
	private String statName;
	/**
	 * Coordinates are Strings, so callers parse them to numbers themselves; the two pairs are set
	 * separately, and nothing keeps them in step.
	 */
	private String slat;
	private String slon;
	private String statSeq;
	private String statNameSeq;
	private String glon;
	private String glat;
	private String geoHash;
	/**
	 * The only primitive field: flag reads 0 until set, while every other field starts null.
	 */
	private int flag;
	private String remark;
	
	public String getGlat() {
		return glat;
	}
	public void setGlat(String glat) {
		this.glat = glat;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getGeoHash() {
		return geoHash;
	}
	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

	public String getGlon() {
		return glon;
	}
	public void setGlon(String glon) {
		this.glon = glon;
	}
	public String getStatId() {
		return statId;
	}
	public void setStatId(String statId) {
		this.statId = statId;
	}
	public String getSlat() {
		return slat;
	}
	public void setSlat(String slat) {
		this.slat = slat;
	}
	public String getStatName() {
		return statName;
	}
	public void setStatName(String statName) {
		this.statName = statName;
	}
	public String getSlon() {
		return slon;
	}
	public void setSlon(String slon) {
		this.slon = slon;
	}
	public String getStatSeq() {
		return statSeq;
	}
	public void setStatSeq(String statSeq) {
		this.statSeq = statSeq;
	}
	public String getStatNameSeq() {
		return statNameSeq;
	}
	public void setStatNameSeq(String statNameSeq) {
		this.statNameSeq = statNameSeq;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
