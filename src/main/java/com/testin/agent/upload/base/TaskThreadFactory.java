/*
 * Makes daemon threads named testin-agent-1, testin-agent-2 and so on. The counter is shared by
 * every factory instance, and daemon threads don't keep the JVM alive.
 */
package com.testin.agent.upload.base;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskThreadFactory implements ThreadFactory {

	private static final AtomicInteger count = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "testin-agent-" + count.incrementAndGet());
		t.setDaemon(true);
		return t;
	}
}
