/*
 * Keeps the in-memory buffer that record fills and the flush code drains. record fills in a
 * missing app name and operation time before it appends. Inserts and the copy-and-clear steps
 * synchronize on one lock object, so they never interleave.
 */
package com.eldero.log;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.StringUtil;
import com.eldero.common.util.log.LogWriter;
import com.eldero.log.entity.LogEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogRecorder {

    private static final List<LogEntity> logs = new ArrayList<LogEntity>();
    
	/**
	 * Guards the list, which is a plain ArrayList; the adds and the copy-and-clear steps hold it.
	 */
	private static byte[] lock = new byte[0];	// flush和插入使用
    
	public static void record(LogEntity logEntity) {
		// Entries are dropped with a warning until LogConfig.init has marked collection as
		// started.
		if (LogConfig.getInstance().isLogFlushTaskInit()) {
			
			if (StringUtil.isEmpty(logEntity.getAppName())) {
				logEntity.setAppName(BaseInfo.getAppName());
			} 
			if ( logEntity.getOprTime()==null ) {
				logEntity.setOprTime(new Date());
			}
			
			addLog(logEntity);
		}else{
			LogWriter.warn("record failed, LogFlushTask is not init");
		}
	}
	
	private static void addLog(LogEntity logEntity) {
		synchronized (LogRecorder.getLock()) {
			try {
				LogRecorder.getLogs().add(logEntity);				
			} catch(Exception e) {
				LogWriter.error("push logEntity error, LOGS size:" + LogRecorder.getLogs().size(), e);
			}
		}
	}
	
	public static List<LogEntity> getLogs() {
		return logs;
	}

	public static byte[] getLock() {
		return lock;
	}	
}
