/*
 * Writes buffered log entries to the log database. flushLogs switches to that data source and
 * repeats flushBatch until the shared list stays empty, so entries recorded while a batch is
 * written are taken in the same run. Each batch moves the whole list out under the recorder lock
 * and hands it to LogService in chunks of at most 500 rows.
 */
package com.eldero.log.app;

import com.eldero.common.util.MathUtil;
import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.log.LogWriter;
import com.eldero.log.LogConfig;
import com.eldero.log.LogRecorder;
import com.eldero.log.dao.LogDAO;
import com.eldero.log.entity.LogEntity;
import com.eldero.log.service.ILogRecordService;
import com.eldero.log.service.LogService;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class LogAction {

	public static void flushLogs(List<LogEntity> logsRef) {
		if (CollectionUtils.isNotEmpty(logsRef)) {
			// Switches only when there is work; the finally restores the default even if a batch
			// throws.
			LogConfig.switchLogDb();
			try {
				Date start = new Date();
				LogWriter.debug("flushLogs start - log size:" + logsRef.size());
				Map<String, Object> result = new HashMap<String, Object>(1);
				result.put("count", 0);
				// Size is read without the lock; an entry added just after the last check waits
				// for the next scheduled run.
				while (logsRef.size() > 0) {
					flushBatch(logsRef, result);
				}
				LogWriter.debug("flushLogs " + result.get("count") + " finished, use " + (new Date().getTime() - start.getTime()) + " ms");			
			} finally {
				LogConfig.switchDefaultDb();
			}
		}
	}	
	
	/**
	 * 执行批处理
	 * @param pendingRef
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private static void flushBatch(final List<LogEntity> pendingRef , Map<String, Object> result) {

		final LinkedList<LogEntity> pending = new LinkedList<LogEntity>();

		// 拷贝待插入的日志
		synchronized (LogRecorder.getLock()) {
			pending.addAll(pendingRef);
			pendingRef.clear();
		}

		LogService logService = SpringUtil.getBean(LogService.class);

		final int flushCount = pending.size();
		
		// 每批处理行数
		int size = 500;
		// Example: 1201 entries give ceil(2.402) = 3 blocks, taking 500, 500 and 201 rows.
		int blocks = MathUtil.ceil((double) pending.size() / size );

		for( ; blocks > 0 ; blocks--) {

			logService.add(new ILogRecordService() {
				@Override
				public void logRecord(LogDAO jdbcDao) {
					LogEntity log = null;
					int i = 0;
					// Every callback polls the same queue, so the chunks never overlap; a failed
					// insert is logged and still counts toward the 500.
					while ((log = pending.poll()) != null) {
						try {
							jdbcDao.insert(log);
						} catch (Exception e) {
							LogWriter.error("add log error", e);
						}
						i++;
						if (i >= size) {
							break;
						}
					}
				}
			});
		}
		
		// Overwrites rather than adds, so the debug line reports the size of the last batch.
		result.put("count", flushCount);
	}
	
	
}
