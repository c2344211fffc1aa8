/*
 * Converts raw little-endian 16-bit PCM bytes into sample arrays and computes the mean absolute
 * amplitude of samples.
 */
package com.eltanix.platform.audio2;

/**
 * 说明:声音采样数据转换及幅值计算工具类
 *
 */
public final class SampleConverter {

	public static short[] toShortArray(byte[] rawData) {

		short[] sData = new short[rawData.length / 2];
		for (int i = 0; i < rawData.length / 2; i++) {
			// The low byte is masked to stop sign extension, so bytes 0x34, 0x12 give 0x1234; an
			// odd trailing byte is ignored.
			sData[i] = (short) ((rawData[i * 2 + 1]) << 8 | ((rawData[i * 2]) & 0xFF));
		}

		return sData;
	}

    public static int averageAbs(final int[] samples) {
        int total = 0;

		for (int sample : samples) {
            total += Math.abs(sample);
        }

        // An empty array divides by zero and throws ArithmeticException.
        return total / samples.length;
    }

	public static int[] toIntArray(byte[] rawData) {

		if (rawData.length == 0) {
			return null;
		}
		int[] sData = new int[rawData.length / 2];
		for (int i = 0; i + 1 < rawData.length; i += 2) {
			sData[i / 2] = (short) (((int) rawData[i] & 0xFF)
					| (((int) rawData[i + 1]) << 8));
		}

		return sData;
	}
}
