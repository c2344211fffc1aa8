package com.eltanix.platform.speex.encoder;

/**
 * Native encoder calls, wrapped by SpeexEncoder.
 */
class Speex {
    /**
     * 初始化speex编码器
     *
     * @param compression 编码质量
     * @return
     */
    public native int open(int compression);

    /**
     * 根据输入的音频数据进行编码
     *
     * @param lin       编码为线性16位音频数据
     * @param offset    数据偏移量
     * @param encoded   输出已编码的数据
     * @param size      输出数据长度
     * @return          返回已编码数据长度
     */
    public native int encode(short[] lin, int offset, byte[] encoded, int size);

    /**
     * Writes the stream header into encoded and returns its length in bytes.
     */
    public native int getHeader(byte[] encoded);
}
