package com.ixlavik.intelligenceportal.utils.flow;

/**
 * 流程的各步名称和当前所在的步(从1起)
 */
final class FlowLineItems {
	private final int locatePosition;
	private final String[] values;

	FlowLineItems(int locatePosition, String[] values) {
		this.locatePosition = locatePosition;
		this.values = values;
	}

	int getLocatePosition() {
		return locatePosition;
	}

	String[] getValues() {
		return values;
	}
}
