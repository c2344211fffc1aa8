/*
 * Serializable holder for a single LineInfo, kept in a public field and also reached through its
 * accessors.
 */
package com.dorvilix.traffic.app.model;

import java.io.Serializable;

public class ResultInfo implements Serializable {
	
	public LineInfo lineInfo;
	public LineInfo getLineInfo() {
		return lineInfo;
	}
	public void setLineInfo(LineInfo lineInfo) {
		this.lineInfo = lineInfo;
	}
}
