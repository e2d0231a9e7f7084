/*
 * Formats a date with the given pattern, using a new formatter for each call.
 */
package com.eldero.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
