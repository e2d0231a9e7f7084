/*
 * Empty system-log class with only an explicit no-argument constructor.
 */
package com.eldero.log.entity;

public class SystemLog {
	/*
	 * 系统日志
	 */
	
	public SystemLog() {
		
	}
}
