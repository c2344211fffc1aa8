/*
 * Presents audio chunks taken from a queue as an InputStream, keeping the unread tail of the last
 * chunk in an internal buffer for the next read. The array read does not wait: an empty,
 * unfinished queue yields 0 bytes, and -1 comes only once the source is finished and nothing was
 * read.
 */
package com.eltanix.audio;

import com.eltanix.common.AppConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * 录音后数据缓存类，从队列中按需读取音频数据
 */
@SuppressWarnings("static-access")
public final class QueueInputStream extends InputStream {

    public QueueInputStream(AudioChunkQueue q) {
        singleByte = new byte[1];
        source = q;
        // The leftover of any one chunk must fit in these ten frames of bytes.
        capacity = 10 * AppConfig.frameSize;
        buffer = new byte[capacity];
        bufferedSize = 0;
        position = 0;
    }

    @Override
    public final int read() throws IOException {
        int n;
        do {
            n = this.read(singleByte, 0, 1);
        } while (n == 0);
        return n < 0 ? -1 : (singleByte[0] & 0xFF);
    }

    @Override
    public final int read(byte[] buffer, int offsetChunkI, int targetSize) throws IOException {
        int currentReadSize;
        if (bufferedSize >= targetSize) {
            System.arraycopy(this.buffer, position, buffer, offsetChunkI, targetSize);
            position += targetSize;
            bufferedSize -= targetSize;
            currentReadSize = targetSize;
        } else {
            System.arraycopy(this.buffer, position, buffer, offsetChunkI, bufferedSize);
            offsetChunkI += bufferedSize;
            currentReadSize = bufferedSize + 0;
            position = 0;
            bufferedSize = 0;
            // At most one chunk is taken per call, so a read can return fewer bytes than were
            // asked for.
            byte[] b = source.queue.poll();

            if (b != null) {
                if (currentReadSize + b.length < targetSize) {
                    System.arraycopy(b, 0, buffer, offsetChunkI, b.length);
                    currentReadSize += b.length;
                } else {
                    // Example: with 100 bytes buffered, a request for 320 and a 640-byte chunk,
                    // 100 + 220 bytes are copied out and 420 are kept.
                    int amountToAppend = targetSize - currentReadSize;
                    System.arraycopy(b, 0, buffer, offsetChunkI, amountToAppend);
                    System.arraycopy(b, amountToAppend, this.buffer, 0, b.length - amountToAppend);
                    position = 0;
                    bufferedSize = b.length - amountToAppend;
                    currentReadSize += amountToAppend;
                }
            } else {
                if (currentReadSize == 0 && source.finished)
                    currentReadSize = -1;
            }
        }
        return currentReadSize;
    }

    byte[] buffer;
    int capacity;
    int bufferedSize;
    int position;
    private byte singleByte[];
    AudioChunkQueue source;
}
