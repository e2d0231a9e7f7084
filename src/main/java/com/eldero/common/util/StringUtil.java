/*
 * String helpers for emptiness checks, stack trace capture and comma-list parsing.
 */
package com.eldero.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static boolean isEmpty(String str) {
		// Whitespace alone does not count as empty.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 获取异常堆栈
	 */
	public static String getExceptionString(Throwable e) {
		if (e == null) {
			return null;
		}
		StringWriter writer = new StringWriter();
		// Includes any causes, since printStackTrace prints them.
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * "1,2,3" 转为整数列表
	 */
	public static List<Integer> toIntegerList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (isNotEmpty(str)) {
			for (String item : str.split(",")) {
				// Items are trimmed, so "1, 2" gives [1, 2]; an item that is not a number throws
				// NumberFormatException.
				list.add(Integer.valueOf(item.trim()));
			}
		}
		return list;
	}
}
