/*
 * Helpers for null-safe equality and for chaining hash codes one value at a time.
 */
package com.caldador.core.utils;

/**
 * equals/hashCode 辅助
 */
public class LangUtils
{
	public static final int HASH_SEED = 17;
	public static final int HASH_OFFSET = 37;

	public static boolean equals(Object obj1, Object obj2)
	{
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}

	public static int hashCode(int seed, Object obj)
	{
		// Chains one step: seed 17 with a hash of 5 gives 17*37+5 = 634, and a null object adds 0.
		return seed * HASH_OFFSET + (obj != null ? obj.hashCode() : 0);
	}
}
