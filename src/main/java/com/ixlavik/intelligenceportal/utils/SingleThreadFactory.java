package com.ixlavik.intelligenceportal.utils;

import java.util.concurrent.ThreadFactory;

/**
 * 单线程池(本地数据库操作)的线程
 */
final class SingleThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "single");
	}
}
