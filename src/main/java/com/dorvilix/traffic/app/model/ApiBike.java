package com.dorvilix.traffic.app.model;

import java.util.LinkedList;

/**
 * 骑行/步行路线：步骤列表。
 */
public class ApiBike {
	private LinkedList<BikeStep> steps;

	public LinkedList<BikeStep> getSteps() {
		return steps;
	}

	public void setSteps(LinkedList<BikeStep> steps) {
		this.steps = steps;
	}
}
