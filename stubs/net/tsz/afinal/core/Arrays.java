// Stand-in for afinal's net.tsz.afinal.core.Arrays (the library is not served): asList only, as callers use it.
package net.tsz.afinal.core;

import java.util.List;

public final class Arrays {
	private Arrays() {}

	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
