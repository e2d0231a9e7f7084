/*
 * Callback that LogService.add hands the LogDAO and runs inside a transaction.
 */
package com.eldero.log.service;

import com.eldero.log.dao.LogDAO;

public interface ILogRecordService {
	void logRecord(LogDAO dao);
}
