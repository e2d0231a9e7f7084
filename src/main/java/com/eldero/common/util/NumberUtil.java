/*
 * Lenient number parsing that returns a fallback value instead of throwing.
 */
package com.eldero.common.util;

public class NumberUtil {

	/**
	 * 转为int，不是数字时返回0
	 */
	public static int getInt(String str) {
		return getInt(str, 0);
	}

	/**
	 * 转为int，不是数字时返回默认值
	 */
	public static int getInt(Object obj, int defaultValue) {
		try {
			// Null becomes the text null and falls back. Spaces are trimmed, so " 42 " gives 42.
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转为long，不是数字时返回默认值
	 */
	public static long getLong(Object obj, long defaultValue) {
		try {
			return Long.parseLong(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
