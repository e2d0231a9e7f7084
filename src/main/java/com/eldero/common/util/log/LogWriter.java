/*
 * Static logging front end over commons-logging, sending all messages to one logger named after
 * this class.
 */
package com.eldero.common.util.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 写系统日志
 */
public class LogWriter {

	private static final Log log = LogFactory.getLog(LogWriter.class);

	public static void debug(String msg) {
		log.debug(msg);
	}

	public static void warn(String msg) {
		log.warn(msg);
	}

	public static void error(String msg) {
		log.error(msg);
	}

	public static void error(String msg, Throwable e) {
		log.error(msg, e);
	}
}
