/*
 * Base for caches that run their work on an executor that subclasses assign.
 */
package com.testin.agent.upload.base;

import java.util.concurrent.ExecutorService;

public abstract class AbstractCache {

	protected ExecutorService executor;
}
