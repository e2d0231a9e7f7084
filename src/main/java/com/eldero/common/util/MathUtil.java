/*
 * Rounds up, then truncates to int, e.g. 2.1 gives 3.
 */
package com.eldero.common.util;

public class MathUtil {

	public static int ceil(double value) {
		return (int) Math.ceil(value);
	}
}
