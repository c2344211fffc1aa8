/*
 * Holds two shared executors whose bounded queues each hold up to 30 waiting tasks. workerExecutor
 * keeps three core threads and grows to five only once its queue is full. singleExecutor runs
 * tasks one at a time in queue order. When a pool is saturated, DiscardOldestPolicy drops the
 * oldest waiting task to admit the new one. The helper methods read or empty the same queue
 * objects the pools use.
 */
package com.ixlavik.intelligenceportal.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 * 在需要线程的地方，直接使用ExecutorPools.workerExecutor或ExecutorPools.singleExecutor
 * 
 */
public final class ExecutorPools {
	private static final ThreadFactory workerThreadFactory = new WorkerThreadFactory();
	private static final ThreadFactory singleThreadFactory = new SingleThreadFactory();
	private static final BlockingQueue<Runnable> workerQueue = new LinkedBlockingQueue<Runnable>(30);
	private static final BlockingQueue<Runnable> singleQueue = new LinkedBlockingQueue<Runnable>(30);
	
	/** 工作线程池 */
	public static final Executor workerExecutor = new ThreadPoolExecutor(3, 5,
			1, TimeUnit.SECONDS, workerQueue, workerThreadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());
	
	/**
	 * One thread over a FIFO queue keeps tasks serialized. With 30 already waiting, a new
	 * submission evicts the oldest waiting one unrun.
	 */
	public static final Executor singleExecutor = new ThreadPoolExecutor(1, 1,
			1, TimeUnit.SECONDS, singleQueue, singleThreadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());
	
	public static int getSingleQueueSize(){
		// A snapshot of waiting tasks only; a task already running is not counted.
		int size = singleQueue.size();
		System.out.println("--dbsize---"+size);
		return size;
	}
	
	public static void trimWorkerQueue(){
		if(workerQueue.size() > 30){
			workerQueue.clear();
		}
	}
	
	/**
	 * Pending tasks are dropped without running, while tasks already on a thread continue.
	 */
	public static void clearWorkerQueue(){
		workerQueue.clear();
	}
}
