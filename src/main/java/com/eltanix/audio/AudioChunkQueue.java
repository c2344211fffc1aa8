package com.eltanix.audio;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 录音数据块队列：录音线程放入，发送线程取出；finished 表示不会再有新的数据
 */
public final class AudioChunkQueue {
    public ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();
    public volatile boolean finished = false;

    public final void setFinish() {
        finished = true;
    }

    public final void finish() {
        setFinish();
    }

    public final void push(byte[] data) {
        queue.add(data);
    }

    public final void add(byte[] data) {
        push(data);
    }

    public final int size() {
        return queue.size();
    }

    public final void clear() {
        queue.clear();
    }

    public final Object[] toArray() {
        return queue.toArray();
    }

    public final Object[] snapshot() {
        return toArray();
    }
}
