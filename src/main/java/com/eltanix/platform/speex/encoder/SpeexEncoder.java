/*
 * Lazily creates one shared encoder whose native Speex state is opened at quality 5, then encodes
 * frames of SIZE samples through it.
 */
package com.eltanix.platform.speex.encoder;

public final class SpeexEncoder {
    private Speex speex = new Speex();

    // speex编码器单例
    private static SpeexEncoder instance = null;

    public static SpeexEncoder getInstance() {
        if (instance == null) {
            instance = new SpeexEncoder();
        }
        return instance;
    }

    private SpeexEncoder() {
        // 设置编码质量
        speex.open(5);
    }

	public static short[] toShortArray(byte[] rawData) {
		if (rawData == null || rawData.length == 0) {
			return null;
		}
		short[] sData = new short[rawData.length / 2];
		for (int i = 0; i < rawData.length; i += 2) {
			// Expects an even length, because each pair is read as low byte then high byte and an
			// odd length fails at i + 1.
			sData[i / 2] = (short) (((int) rawData[i] & 0xFF)
					| (((int) rawData[i + 1]) << 8));
		}
		return sData;
	}

    // 编码
    public final int encodeFrame(short[] lin, byte[] encoded) {
        return speex.encode(lin, 0, encoded, SIZE);
    }

	public final int getHeader(byte[] header) {
		return speex.getHeader(header);
	}

    /**
     * 编码二进制解析为字符串
     *
     * @param data 字节数组
     * @return 字符串
     */
    public static String bytesToString(byte[] data) {
        StringBuffer buffers = new StringBuffer();
        for (byte datum : data) {
            // Each byte is cast directly, so negative bytes become chars such as 0xFFFF for -1.
            buffers.append((char) datum);
        }
        return buffers.toString();
    }

    /**
     * 1920 samples, which is the 3840-byte frame that SpeexInputStream reads.
     */
    private static final int SIZE = 1920;
}
