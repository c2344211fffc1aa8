package com.dorvilix.traffic.app.model;

import com.dorvilix.traffic.app.vo.Station;
import java.util.ArrayList;

/**
 * 站点/线路名称搜索结果：匹配的线路 id 与站点列表。
 */
public class SearchInfo {
	private String lineId;
	private ArrayList<Station> stats;

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public ArrayList<Station> getStats() {
		return stats;
	}

	public void setStats(ArrayList<Station> stats) {
		this.stats = stats;
	}
}
