/*
 * Empty operation-log class with no fields and only a no-argument constructor.
 */
package com.eldero.log.entity;

/**
 * 操作日志
 */
public class OprLog {
	
	public OprLog() {
		
	}
}
