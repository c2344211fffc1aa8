package com.ixlavik.intelligenceportal.step.a;

/**
 * 数组求和
 */
public final class ArrayMath {

	public static float sum(float[] values) {
		float sum = 0;
		for (float value : values) {
			sum += value;
		}
		return sum;
	}
}
